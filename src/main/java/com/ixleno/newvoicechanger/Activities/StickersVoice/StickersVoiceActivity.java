/*
 * Lists the built-in voice stickers: onCreate fills the lazily created sticker list with 16 fixed
 * entries, each a resource id, a short string and a localised title, and marks each entry false.
 * It passes that list to the StickerAdapter and attaches the adapter to the RecyclerView.
 * StickersVoiceClickListener handles the add button (index 0) and the toolbar navigation (index
 * 1), and two coroutines, one to load and one to observe, are handed to C_2.k with this activity.
 * The binding, the adapter and the list are all Lazy, so each is built on first access and then
 * shared by the coroutines and listeners that call the public getters.
 */
package com.ixleno.newvoicechanger.Activities.StickersVoice;

import A7.C_2;

import adapters.StickerAdapter;

import ads.InterstitialAdManager;

import android.os.Bundle;
import android.view.KeyEvent;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.V_2;

import base.BaseActivity;

import com.ixleno.newvoicechanger.Activities.StickersVoice.Model.ModelStickers;
import com.ixleno.newvoicechanger.Ads.App;
import com.google.android.material.appbar.AppBarLayout;

import databinding.ActivityStickersVoiceBinding;

import helper.AppHelper;

import java.util.ArrayList;

import kotlin.Lazy;
import kotlin.jvm.internal.Intrinsics;

import lazyinit.LazyUtils;

import stickers.StickerInitializers;
import stickers.StickersLoadCoroutine;
import stickers.StickersObserveCoroutine;
import stickers.StickersVoiceClickListener;
import stickers.StickersVoiceInitializer;

import utils.AppUtils;

public final class StickersVoiceActivity extends BaseActivity {
    public static final int $stable = 0;

    public final Lazy binding;
    public final Lazy adapter;
    public final Lazy stickers;
    /**
     * Not assigned in this class; any setup is left to code that holds the activity.
     */
    public InterstitialAdManager adController;

    public StickersVoiceActivity() {
        this.binding = LazyUtils.lazy(new StickersVoiceInitializer(this, 1));
        this.adapter = LazyUtils.lazy(new StickersVoiceInitializer(this, 0));
        // STICKER_LIST supplies the list, and every getStickerList() call returns that same
        // instance, so each add below grows one shared list.
        this.stickers = LazyUtils.lazy(StickerInitializers.STICKER_LIST);
    }

    public final ActivityStickersVoiceBinding getBinding() {
        return (ActivityStickersVoiceBinding) this.binding.getValue();
    }

    /**
     * Returns the cached list without copying, so callers that change it also change what the
     * adapter was given.
     */
    public final ArrayList<ModelStickers> getStickerList() {
        return (ArrayList) this.stickers.getValue();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(getBinding().root);
        setToolbar(getBinding().toolbar);
        AppBarLayout appBarLayout = getBinding().appBarLayout;
        Intrinsics.checkNotNullExpressionValue(appBarLayout, "appBarLayout");
        ConstraintLayout root = getBinding().root;
        Intrinsics.checkNotNullExpressionValue(root, "getRoot(...)");
        AppUtils.applyWindowInsets(this, appBarLayout, root);

        App.Companion.getClass();
        AppHelper.logEvent("sticker_voices_screen", "sticker_voices_screen");

        // The entries are appended in a fixed order, and that order is the order handed to the
        // adapter. Titles are looked up from string resources at this point, so they follow the
        // current locale.
        getStickerList().add(new ModelStickers(2131951616, "632", AppUtils.getString(this, 2132017191), false));
        getStickerList().add(new ModelStickers(2131951628, "620", AppUtils.getString(this, 2132017199), false));
        getStickerList().add(new ModelStickers(2131951629, "60A", AppUtils.getString(this, 2132017222), false));
        getStickerList().add(new ModelStickers(2131951630, "389", AppUtils.getString(this, 2132017244), false));
        getStickerList().add(new ModelStickers(2131951633, "62D", AppUtils.getString(this, 2132017287), false));
        getStickerList().add(new ModelStickers(2131951634, "64B", AppUtils.getString(this, 2132017292), false));
        getStickerList().add(new ModelStickers(2131951635, "61E", AppUtils.getString(this, 2132017299), false));
        getStickerList().add(new ModelStickers(2131951636, "44E", AppUtils.getString(this, 2132017304), false));
        getStickerList().add(new ModelStickers(2131951637, "922", AppUtils.getString(this, 2132017329), false));
        getStickerList().add(new ModelStickers(2131951640, "604", AppUtils.getString(this, 2132017451), false));
        getStickerList().add(new ModelStickers(2131951641, "602", AppUtils.getString(this, 2132017483), false));
        getStickerList().add(new ModelStickers(2131951679, "610", AppUtils.getString(this, 2132017562), false));
        getStickerList().add(new ModelStickers(2131951680, "44D", AppUtils.getString(this, 2132017641), false));
        getStickerList().add(new ModelStickers(2131951684, "910", AppUtils.getString(this, 2132017751), false));
        getStickerList().add(new ModelStickers(2131951686, "61C", AppUtils.getString(this, 2132017770), false));
        getStickerList().add(new ModelStickers(2131951687, "914", AppUtils.getString(this, 2132017775), false));

        ((StickerAdapter) this.adapter.getValue()).setItems(getStickerList());
        getBinding().recyclerView.setAdapter((StickerAdapter) this.adapter.getValue());
        ActivityStickersVoiceBinding binding = getBinding();
        binding.addButton.setOnClickListener(new StickersVoiceClickListener(this, 0));
        StickersVoiceClickListener navigationListener = new StickersVoiceClickListener(this, 1);
        binding.toolbar.setNavigationOnClickListener(navigationListener);
        // The load and observe coroutines are handed over one after the other, and both receive
        // this activity.
        C_2.k(V_2.g(this), null, new StickersLoadCoroutine(this, null),3);
        C_2.k(V_2.g(this), null, new StickersObserveCoroutine(this, null),3);
    }

    @Override
    public final boolean onKeyDown(int i, KeyEvent event) {
        // back key
        if (i == 4) {
            finish();
        }
        // Returning false leaves the back event unconsumed after finish().
        return false;
    }
}
