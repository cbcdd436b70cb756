/*
 * Shows the user's favourite voice stickers, read from the shared preferences key
 * "FAV_VOICE_STICKER" (an empty list by default). onCreate only sets up the layout, toolbar,
 * insets and navigation listener. The list itself is loaded in onResume, so returning from another
 * screen that changed the favourites shows the new contents. When the list is empty, the
 * RecyclerView is hidden and emptyLayout is shown instead; otherwise it is the other way round.
 * Binding and adapter are Lazy and are created on first access.
 */
package com.ixleno.newvoicechanger.Activities.StickersVoice;

import adapters.FavouriteStickerAdapter;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import base.BaseActivity;

import com.ixleno.newvoicechanger.Ads.App;
import com.google.android.material.appbar.AppBarLayout;

import databinding.ActivityVoiceStickerFavouriteBinding;

import helper.AppHelper;

import java.util.ArrayList;

import kotlin.Lazy;
import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.KProperty;

import lazyinit.LazyUtils;

import listeners.IntClickListener;

import p7.k_2;
import p7.v_2;

import prefs.BooleanPreference;

import stickers.VoiceStickerFavouriteInitializer;

import utils.AppUtils;

public final class VoiceStickerFavouriteScreen extends BaseActivity {
    /**
     * Index 0 is the property reference passed to the preference's getValue in onResume.
     */
    public static final KProperty[] propertyDelegates;
    public final Lazy binding;
    public final BooleanPreference favVoiceStickersPref;
    public final Lazy adapter;

    // Property reference used by the favourite stickers preference delegate
    static {
        k_2 favListProperty = new k_2(VoiceStickerFavouriteScreen.class, "favVoiceStickerList",
                "getFavVoiceStickerList()Ljava/util/ArrayList;");
        v_2.a.getClass();
        propertyDelegates = new KProperty[]{favListProperty};
    }

    public VoiceStickerFavouriteScreen() {
        this.binding = LazyUtils.lazy(new VoiceStickerFavouriteInitializer(this, 1));
        this.adapter = LazyUtils.lazy(new VoiceStickerFavouriteInitializer(this, 0));
        App.Companion.getClass();
        SharedPreferences shared_preference_name = AppHelper.getPreferences();

        // Uses the same key and the same empty-list default as the preview screen, so both screens
        // read the same stored favourites.
        favVoiceStickersPref = new BooleanPreference(shared_preference_name,"FAV_VOICE_STICKER", new ArrayList());
    }


    public final ActivityVoiceStickerFavouriteBinding getBinding() {
        return (ActivityVoiceStickerFavouriteBinding) this.binding.getValue();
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
        ActivityVoiceStickerFavouriteBinding binding = getBinding();
        // IntClickListener with code 23 receives this activity and handles the toolbar's
        // navigation icon.
        binding.toolbar.setNavigationOnClickListener(new IntClickListener(23, this));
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

    @Override
    public final void onResume() {
        super.onResume();
        // The preference is read once for the emptiness check and again to get the items, so each
        // onResume reflects whatever is stored at that moment.
        if (!((ArrayList) this.favVoiceStickersPref.getValue(propertyDelegates[0])).isEmpty()) {
            ((FavouriteStickerAdapter) this.adapter.getValue()).setItems((ArrayList) this.favVoiceStickersPref.getValue(propertyDelegates[0]));
            // The adapter is attached to the RecyclerView only in this branch, so while the list
            // stays empty the RecyclerView has no adapter at all.
            getBinding().recyclerView.setAdapter((FavouriteStickerAdapter) this.adapter.getValue());

            RecyclerView recyclerView = getBinding().recyclerView;
            Intrinsics.checkNotNullExpressionValue(recyclerView, "recyclerView");
            AppUtils.show(recyclerView);
            ConstraintLayout constraintLayout = getBinding().emptyLayout;
            Intrinsics.checkNotNullExpressionValue(constraintLayout, "emptyLayout");
            AppUtils.hide(constraintLayout);
        } else {
            RecyclerView recyclerView = getBinding().recyclerView;
            Intrinsics.checkNotNullExpressionValue(recyclerView, "recyclerView");
            AppUtils.hide(recyclerView);
            ConstraintLayout constraintLayout = getBinding().emptyLayout;
            Intrinsics.checkNotNullExpressionValue(constraintLayout, "emptyLayout");
            AppUtils.show(constraintLayout);
        }
        ((FavouriteStickerAdapter) this.adapter.getValue()).notifyDataSetChanged();
    }
}
