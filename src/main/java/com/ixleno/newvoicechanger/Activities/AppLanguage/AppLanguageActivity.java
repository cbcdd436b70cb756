/*
 * Shows a language picker and routes the user onward once a language is chosen. populateLanguages
 * rebuilds a fixed list of LanguageItem entries, marks at most one as selected and hands the list
 * to the LanguageAdapter. When a language is chosen, onLanguageSelected applies its code and then
 * reads the onboarding preference. While that preference reads true, the language-screen
 * preference is cleared and OnBoardActivity opens; otherwise MainActivity opens. The two
 * BooleanPreference fields are read and written through the matching entries of the static
 * propertyRefs array, and the back key is handled in onKeyDown.
 */
package com.ixleno.newvoicechanger.Activities.AppLanguage;

import A7.C_2;

import B6.BooleanPreference;

import J.p_2;

import K3.AppLanguageBinding;

import P2.BaseActivity;

import Q2.LanguageLazyInit;
import Q2.LanguageListInit;
import Q2.LanguageSetupCoroutine;

import R2.LanguageAdapter;
import R2.LanguageItem;

import U3.Job;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.lifecycle.V_2;

import com.ixleno.newvoicechanger.Activities.MainScreen.MainActivity;
import com.ixleno.newvoicechanger.Activities.Onboard.OnBoardActivity;

import d7.i_2;

import e7.g_2;
import e7.h_2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import p7.k_2;

import r6.AppHelper;

import w7.e_2;

public final class AppLanguageActivity extends BaseActivity {
   /**
    * Index 0 is the property reference paired with languageScreenPref and index 1 with
    * onboardScreenPref, so each getValue or setValue call passes the entry that matches its
    * preference.
    */
   public static final e_2[] propertyRefs;
   public boolean selectionMade;
   public Job job;
   public final i_2 binding;
   public final i_2 adapter;
   public LanguageItem selectedLanguage;
   public final i_2 languages;
   public final int selectedIndex;
   public final i_2 splashState;
   /**
    * Both preferences default to TRUE, so each reads true until something writes false to its key.
    */
   public final BooleanPreference languageScreenPref;
   public final BooleanPreference onboardScreenPref;

   static {
      k_2 languageRef = new k_2(AppLanguageActivity.class, "onLanguage", "getOnLanguage()Z");
      propertyRefs = new e_2[]{languageRef, new k_2(AppLanguageActivity.class, "onboard", "getOnboard()Z")};
   }

   public AppLanguageActivity() {
      this.binding = p_2.m(new LanguageLazyInit(this, 0));
      this.adapter = p_2.m(new LanguageLazyInit(this, 2));
      // Starts as English with language code "en" and country "GB" before any choice is made.
      this.selectedLanguage = new LanguageItem("English", "en", "GB");
      this.languages = p_2.m(LanguageListInit.INSTANCE);
      // Fixed at -1, which matches no list position, so passing it to populateLanguages leaves
      // every entry unselected.
      this.selectedIndex = -1;
      this.splashState = p_2.m(new LanguageLazyInit(this, 1));
      SharedPreferences preferences = AppHelper.getPreferences();
      Boolean defaultValue = Boolean.TRUE;
      this.languageScreenPref = new BooleanPreference(preferences, "LANGUAGE_SCREEN", defaultValue);
      SharedPreferences onboardPreferences = AppHelper.getPreferences();
      this.onboardScreenPref = new BooleanPreference(onboardPreferences, "ONBOARD_SCREEN", defaultValue);
   }

   /**
    * Applies the language code before navigating. In the onboarding branch the language-screen
    * flag is written false before OnBoardActivity starts with a fromSplash extra of true. In the
    * other branch, the clear-top flag removes activities above an existing MainActivity in the
    * task instead of stacking a second copy.
    */
   public static final void onLanguageSelected(AppLanguageActivity activity, LanguageItem language) {
      activity.applyLanguage(language.code);
      e_2[] refs = propertyRefs;
      e_2 onboardRef = refs[1];
      if ((Boolean) activity.onboardScreenPref.getValue(onboardRef)) {
         e_2 languageRef = refs[0];
         Boolean shown = Boolean.FALSE;
         activity.languageScreenPref.setValue(shown, languageRef);
         Intent intent = new Intent(activity, OnBoardActivity.class);
         Bundle bundle = new Bundle();
         bundle.putBoolean("fromSplash", true);
         activity.finish();
         intent.putExtras(bundle);
         activity.startActivity(intent);
      } else {
         Intent intent = new Intent(activity, MainActivity.class);
         // FLAG_ACTIVITY_CLEAR_TOP
         intent.addFlags(67108864);
         activity.startActivity(intent);
         activity.finish();
      }
   }

   public final AppLanguageBinding getBinding() {
      return (AppLanguageBinding)this.binding.getValue();
   }

   /**
    * Clears and refills the same list held by the languages field on every call, so repeated calls
    * never duplicate entries, and then passes that list to the adapter. Example: selectedIndex 2
    * marks only the third entry (code "ar"). A value of -1, or any value of 31 or more, marks none
    * of the 31 entries.
    */
   public final void populateLanguages(int selectedIndex) {
      ArrayList list = (ArrayList)this.languages.getValue();
      list.clear();
      list.removeAll((Collection)g_2.T(list));
      ArrayList items = (ArrayList)this.languages.getValue();
      items.add(new LanguageItem("English", "en", "GB"));
      items.add(new LanguageItem("Afrikaans", "af", "ZA"));
      items.add(new LanguageItem("عربي", "ar", "SA"));
      items.add(new LanguageItem("中国人", "zh", "CN"));
      items.add(new LanguageItem("Hrvatski", "hr", "HR"));
      items.add(new LanguageItem("čeština ", "cs", "CZ"));
      items.add(new LanguageItem("Nederlands", "nl", "NL"));
      items.add(new LanguageItem("Français", "fr", "FR"));
      items.add(new LanguageItem("Filipino", "fil", "PH"));
      items.add(new LanguageItem("Deutsch", "de", "DE"));
      items.add(new LanguageItem("हिंदी", "hi", "IN"));
      items.add(new LanguageItem("\u05e2\u05b4\u05d1\u05e8\u05b4\u05d9\u05ea", "iw", "IL"));
      items.add(new LanguageItem("bahasa Indonesia", "in", "ID"));
      items.add(new LanguageItem("Italiano", "it", "IT"));
      items.add(new LanguageItem("日本語", "ja", "JP"));
      items.add(new LanguageItem("한국인", "ko", "KR"));
      items.add(new LanguageItem("ខ្មែរ", "km", "KH"));
      items.add(new LanguageItem("Melayu", "ms", "MY"));
      items.add(new LanguageItem("Português", "pt", "PT"));
      items.add(new LanguageItem("Polski", "pl", "PL"));
      items.add(new LanguageItem("\u0641\u0627\u0631\u0633\u06cc", "fa", "IR"));
      items.add(new LanguageItem("Русский", "ru", "RU"));
      items.add(new LanguageItem("Español", "es", "ES"));
      items.add(new LanguageItem("Slovenščina", "sl", "SL"));
      items.add(new LanguageItem("svenska", "sv", "SE"));
      items.add(new LanguageItem("Српски", "sr", "BA"));
      items.add(new LanguageItem("slovenský", "sk", "SK"));
      items.add(new LanguageItem("แบบไทย", "th", "TH"));
      items.add(new LanguageItem("Türkçe", "tr", "TR"));
      items.add(new LanguageItem("اردو", "ur", "PK"));
      items.add(new LanguageItem("Ti\u1ebfng Vi\u1ec7t", "vi", "VN"));
      // Positions count from 0 in the order the entries were added above.
      Iterator iterator = ((ArrayList)this.languages.getValue()).iterator();
      int index = 0;

      // mark only the language at the given position as selected
      while(iterator.hasNext()) {
         Object item = iterator.next();
         int next = index + 1;
         if (index < 0) {
            h_2.w();
            throw null;
         }

         ((LanguageItem)item).selected = selectedIndex == index;
         index = next;
      }

      ((LanguageAdapter)this.adapter.getValue()).updateItems((ArrayList)this.languages.getValue());
   }

   @Override
   public final void onCreate(Bundle bundle) {
      super.onCreate(bundle);
      // Setup after super.onCreate goes through C_2.k, which receives V_2.g(this) and a
      // LanguageSetupCoroutine bound to this activity.
      C_2.k(V_2.g(this), null, new LanguageSetupCoroutine(this, null), 3);
   }

   @Override
   public final boolean onKeyDown(int keyCode, KeyEvent event) {
      // 4 is the back key code. Back always finishes this screen. Only while the onboarding flag
      // still reads true is an app_exit event logged and finishAffinity called, which finishes the
      // rest of the task as well.
      if (keyCode == 4) {
         this.finish();
         e_2 onboardRef = propertyRefs[1];
         if ((Boolean) this.onboardScreenPref.getValue(onboardRef)) {
            AppHelper.logEvent("app_exit", "app_exit");
            this.finishAffinity();
         }
      }

      // Returns true for every key code, not only back, so no key event is passed on to default
      // handling.
      return true;
   }
}
