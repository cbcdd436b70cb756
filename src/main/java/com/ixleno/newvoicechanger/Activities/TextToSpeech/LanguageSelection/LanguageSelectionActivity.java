/*
 * Language-picker screen that lists languages, narrows them by a search query and keeps a saved
 * target-language value and a recent-languages list in shared preferences. filterLanguages trims
 * the query, keeps every entry of allLanguages whose lower-cased name contains the lower-cased
 * query, submits the result to the adapter and swaps between the list and an empty-state label.
 * onCreate first sets the content view, which creates the lazy binding, then restores the recent
 * list from a JSON preference. It then wires the toolbar and save button and launches three
 * lifecycle-scoped coroutine blocks, the first on the main dispatcher. The static properties array
 * supplies the descriptors the preference reads need.
 */
package com.ixleno.newvoicechanger.Activities.TextToSpeech.LanguageSelection;

import coroutines.CoroutineLauncher;
import coroutines.MainDispatcher;
import coroutines.StringUtils;

import languages.LanguageAdapter;
import languages.LanguageInitializer;
import languages.LanguageItem;
import languages.LanguageListInitializer;
import languages.LoadLanguagesBlock;
import languages.ObserveSearchBlock;
import languages.ObserveSelectionBlock;

import support.BooleanPreference;

import lazyinit.LazyUtils;

import json.Gson;

import base.BaseActivity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.recyclerview.widget.RecyclerView;

import com.ixleno.newvoicechanger.Ads.App;
import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.reflect.TypeToken;

import lazy.Lazy;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import jvm.DarkModeProperty;
import jvm.Intrinsics;
import jvm.JsonPreferencesProperty;
import jvm.JsonPreferencesPropertyWithFlags;
import jvm.Reflection;

import search.QueryListener;

import helpers.AppHelper;

import reflect.KProperty;

import bindings.LanguageSelectionBinding;
import navigation.LanguageListener;
import utils.AppUtils;
import text.StringsKt;
import collections.CollectionsKt;
import viewmodels.ScreenViewModel;

public final class LanguageSelectionActivity extends BaseActivity implements QueryListener {

    /**
     * Built on first getValue; onCreate's setContentView is the first access, so views exist
     * before any later getBinding call.
     */
    public final Lazy binding = LazyUtils.lazy(new LanguageInitializer(this, 1));
    public LanguageItem adapter;
    public final Lazy languageAdapter = LazyUtils.lazy(new LanguageInitializer(this, 0));
    public final Lazy lazyState = LazyUtils.lazy(LanguageListInitializer.INSTANCE);
    /**
     * The unfiltered source that filterLanguages searches on every query; the adapter only ever
     * receives filtered copies of it.
     */
    public final ArrayList allLanguages = new ArrayList<>();
    public ScreenViewModel viewModel;
    /**
     * Integer preference under the key "TARGET_LANGUAGE" with initial value 15; getSelectedRow
     * reads it through properties[0] and casts to Number, so the stored value must be numeric.
     */
    public final BooleanPreference targetLanguagePref;
    public final Lazy deferred;
    /**
     * Starts empty and is replaced in onCreate by the parsed JSON list; if parsing fails it stays
     * this empty list.
     */
    public ArrayList recentLanguages;

    /**
     * Index 0 is used for the selected-row preference and index 1 for reading the recent-languages
     * preference.
     */
    public static final KProperty[] properties;

    public LanguageSelectionActivity() {
        App.Companion.getClass();

        SharedPreferences preferences = AppHelper.getPreferences();
        Object initial = 15;
        targetLanguagePref = new BooleanPreference(preferences, "TARGET_LANGUAGE", initial);

        deferred = LazyUtils.lazy(new LanguageInitializer(this, 3));
        recentLanguages = new ArrayList<>();
    }

    public final LanguageSelectionBinding getBinding() {
        return (LanguageSelectionBinding) binding.getValue();
    }

    public final int getSelectedRow() {
        KProperty rowProperty = properties[0];
        return ((Number) targetLanguagePref.getValue(rowProperty)).intValue();
    }

    /**
     * The query must be non-null; the check throws before any filtering otherwise.
     */
    public final void filterLanguages(String query) {
        Intrinsics.checkNotNull(query);
        // Trim characters up to and including the space from both ends
        int end = query.length() - 1;
        int start = 0;
        boolean startFound = false;
        // Trace for "  en " (length 5, end=4): start moves 0→1→2 past spaces, 'e' sets startFound,
        // then end drops 4→3 and 'n' stops the loop with start=2, end=3.
        while (start <= end) {
            // Any character with code 32 or below counts as blank, so tabs and newlines are
            // trimmed as well as spaces.
            boolean isBlank = Intrinsics.compare(query.charAt(!startFound ? start : end), 32) <= 0;
            if (!startFound) {
                if (!isBlank) {
                    startFound = true;
                    continue;
                }
                start++;
                continue;
            }
            if (!isBlank) {
                break;
            }
            end--;
        }
        String trimmedQuery = StringUtils.slice(end, 1, start, query);
        List filtered = new ArrayList();
        for (Object obj : allLanguages) {
            LanguageItem item = (LanguageItem) obj;
            String name = item.name;
            Locale root = Locale.ROOT;
            Intrinsics.checkNotNullExpressionValue(root, "ROOT");
            // Lower-casing both sides with Locale.ROOT makes the match case-insensitive without
            // locale-specific rules such as the Turkish dotted i, so "ENG" matches "English".
            String lowerName = name.toLowerCase(root);
            Intrinsics.checkNotNullExpressionValue(lowerName, "toLowerCase(...)");
            String lowerQuery = trimmedQuery.toLowerCase(root);
            Intrinsics.checkNotNullExpressionValue(lowerQuery, "toLowerCase(...)");
            if (StringsKt.contains(lowerName, lowerQuery, false)) {
                filtered.add(obj);
            }
        }
        // The result is copied into a fresh list before submission, so the adapter never holds the
        // local filtered list itself.
        List currentList = CollectionsKt.toMutableList(filtered);
        List converted = CollectionsKt.toList(currentList);
        ((LanguageAdapter) languageAdapter.getValue()).submitList(converted);
        // Exactly one of the empty label and the list is visible after each filter, depending on
        // whether any name matched.
        if (filtered.isEmpty()) {
            TextView tvEmpty = getBinding().tvEmpty;
            Intrinsics.checkNotNullExpressionValue(tvEmpty, "tvEmpty");
            AppUtils.show(tvEmpty);
            RecyclerView rvLanguage = getBinding().rvLanguage;
            Intrinsics.checkNotNullExpressionValue(rvLanguage, "rvLanguage");
            AppUtils.hide(rvLanguage);
        } else {
            TextView tvEmpty = getBinding().tvEmpty;
            Intrinsics.checkNotNullExpressionValue(tvEmpty, "tvEmpty");
            AppUtils.hide(tvEmpty);
            RecyclerView rvLanguage = getBinding().rvLanguage;
            Intrinsics.checkNotNullExpressionValue(rvLanguage, "rvLanguage");
            AppUtils.show(rvLanguage);
        }
    }

    @Override
    public final boolean onQueryTextSubmit(String query) {
        // Submitting and each text change run the same filter, so results follow every keystroke.
        filterLanguages(query);
        return false;
    }

    @Override
    public final void onQueryTextChange(String query) {
        filterLanguages(query);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Content must be set before the inset and toolbar setup below, which look up views from
        // the binding.
        setContentView(getBinding().root);

        AppBarLayout appBarLayout = getBinding().appBarLayout;
        Intrinsics.checkNotNullExpressionValue(appBarLayout, "appBarLayout");
        ConstraintLayout root = getBinding().root;
        Intrinsics.checkNotNullExpressionValue(root, "getRoot(...)");
        AppUtils.applyInsets(this, appBarLayout, root);
        setToolbar(getBinding().toolbar);

        App.Companion.getClass();
        AppHelper.logEvent("tts_lang", "tts_lang");
        AppHelper.logEvent("ttsLang_scrnOpn", "ttsLang_scrnOpn");

        // Any failure while reading or parsing the stored recent list is caught and only logged,
        // leaving the empty list from the constructor in place.
        try {
            Gson gson = new Gson();
            SharedPreferences preferences = AppHelper.getPreferences();
            BooleanPreference recentPref = new BooleanPreference(preferences, "LIST_RECENT_LANGUAGES", "");
            // Builds the runtime type List<String> so the JSON array is parsed into strings.
            Type type = TypeToken.getParameterized(List.class, String.class).getType();
            Object parsed = gson.fromJson((String) recentPref.getValue(properties[1]), TypeToken.get(type));
            Intrinsics.checkNotNullExpressionValue(parsed, "fromJson(...)");
            recentLanguages = (ArrayList) parsed;
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        LanguageSelectionBinding viewBinding = getBinding();
        viewBinding.toolbar.setNavigationOnClickListener(new LanguageListener(2, this));

        AppCompatTextView btnSave = viewBinding.btnSave;
        Intrinsics.checkNotNullExpressionValue(btnSave, "btnSave");
        // The save action is registered with a 1000 ms interval argument instead of a plain click
        // listener.
        AppUtils.setDebouncedClickListener(btnSave, 1000L, new LanguageInitializer(this, 2));

        // All three blocks run in the lifecycle scope, so they are cancelled when the activity is
        // destroyed; only the first names a dispatcher explicitly.
        CoroutineLauncher.launch(LifecycleOwnerKt.getLifecycleScope(this), MainDispatcher.dispatcher,
            new LoadLanguagesBlock(this, null), 2);
        
        CoroutineLauncher.launch(LifecycleOwnerKt.getLifecycleScope(this), null,
            new ObserveSearchBlock(this, null), 3);
        
        CoroutineLauncher.launch(LifecycleOwnerKt.getLifecycleScope(this), null,
            new ObserveSelectionBlock(this, null), 3);
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key code 4 is KeyEvent.KEYCODE_BACK; the method still returns false after finishing, so
        // the key is not reported as consumed.
        if (keyCode == 4) {
            finish();
        }
        return false;
    }

    static {
        // Runs once at class load, so the descriptors exist before any instance reads a preference
        // through them.
        DarkModeProperty selectedRowProperty = new DarkModeProperty(LanguageSelectionActivity.class, "selectedRow", "getSelectedRow()I");
        Reflection.factory.getClass();
        properties = new KProperty[]{selectedRowProperty,
                new JsonPreferencesProperty(LanguageSelectionActivity.class, "jsonPreferences", "<v#0>"),
                new JsonPreferencesPropertyWithFlags(LanguageSelectionActivity.class, "jsonPreferences", "<v#1>", 0)};
    }
}
