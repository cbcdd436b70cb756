/*
 * Plays a single voice sticker in an ExoPlayer and lets the user pause, seek, share, go home or
 * toggle it as a favourite. onCreate reads the sticker and a "favourite" flag from the launching
 * Intent and builds a resource URI from the sticker's resId. It then creates and starts the player
 * and wires each control to its listener. isPlayerStarted and isPaused track the playback state
 * shared by onCreate, onPause and the click listeners, and the play button icon is kept in step
 * with them. Favourites come from the shared preferences key "FAV_VOICE_STICKER", which starts as
 * an empty list. onDestroy clears the lazily created Handler and releases the player.
 */
package com.ixleno.newvoicechanger.Activities.StickersVoice;

import A7.C_2;

import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.V_2;
import androidx.media3.common.MediaItem;
import androidx.media3.common.Player;
import androidx.media3.datasource.DefaultDataSource;
import androidx.media3.exoplayer.DefaultRenderersFactory;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.source.MediaSource;
import androidx.media3.exoplayer.source.ProgressiveMediaSource;

import base.BaseActivity;
import base.SeekBarListener;

import com.ixleno.newvoicechanger.Activities.StickersVoice.Model.ModelStickers;
import com.ixleno.newvoicechanger.Ads.App;
import com.google.android.material.appbar.AppBarLayout;

import databinding.ActivityStickerPreviewBinding;

import e7.g_2;

import helper.AppHelper;

import java.util.ArrayList;

import kotlin.Lazy;
import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.KProperty;

import lazyinit.LazyUtils;

import listeners.IntClickListener;
import listeners.StickerShareListener;

import p7.k_2;
import p7.v_2;

import prefs.BooleanPreference;

import session.SessionTracker;

import stickers.StickerClickListener;
import stickers.StickerInitializers;
import stickers.StickerPlayerListener;
import stickers.StickerPreviewAction;
import stickers.StickerPreviewCoroutine;

import utils.AppUtils;

public final class StickerPreviewActivity extends BaseActivity {
    /**
     * Index 0 holds the property reference that getFavVoiceStickers passes to the preference's
     * getValue.
     */
    public static final KProperty[] propertyDelegates;
    public final Lazy binding;
    public final BooleanPreference favVoiceStickersPref;
    public final Lazy handler;

    public ModelStickers sticker;
    public ExoPlayer player;
    /**
     * Becomes true only once the player has been built and started in onCreate; onPause does
     * nothing while it is false.
     */
    public boolean isPlayerStarted;
    public boolean isFavourite;
    /**
     * Set to true when onPause pauses playback, so a second onPause does not pause again or reset
     * the icon.
     */
    public boolean isPaused;
    /**
     * Starts as an empty string and is replaced in onCreate before the player uses it.
     */
    public String mediaUri;
    public SessionTracker sessionTracker;

    // Property reference used by the favourite stickers preference delegate
    static {
        k_2 favListProperty = new k_2(StickerPreviewActivity.class, "favVoiceStickerList",
                "getFavVoiceStickerList()Ljava/util/ArrayList;");
        v_2.a.getClass();
        propertyDelegates = new KProperty[]{favListProperty};
    }

    public StickerPreviewActivity() {
        this.binding = LazyUtils.lazy(new StickerPreviewAction(this, 0));
        // Holds "" until onCreate builds the real resource URI from the sticker.
        this.mediaUri = "";
        App.Companion.getClass();
        SharedPreferences shared_preference_name = AppHelper.getPreferences();
        favVoiceStickersPref = new BooleanPreference(shared_preference_name,"FAV_VOICE_STICKER", new ArrayList());
        // StickerInitializers.HANDLER builds the Handler on first use; onDestroy reads it, so it
        // is created there even if nothing else used it.
        this.handler = LazyUtils.lazy(StickerInitializers.HANDLER);
    }

    public final ActivityStickerPreviewBinding getBinding() {
        return (ActivityStickerPreviewBinding) this.binding.getValue();
    }

    /**
     * Reads the stored favourites on each call through the preference, passing the delegate's
     * property reference. When nothing has been saved, the result is the empty ArrayList given as
     * the default.
     */
    public final ArrayList<ModelStickers> getFavVoiceStickers() {
        KProperty kProperty = propertyDelegates[0];
        return (ArrayList) this.favVoiceStickersPref.getValue(kProperty);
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
        AppHelper.logEvent("sticker_voice_preview", "sticker_voice_preview");
        // The "favourite" extra defaults to false when absent; when it is true, the home button is
        // hidden further down.
        this.isFavourite = getIntent().getBooleanExtra("favourite", false);
        this.sticker = (ModelStickers) getIntent().getParcelableExtra("modelStickers");
        this.mediaUri = "android.resource://" + getPackageName() + "/" + (this.sticker != null ? Integer. valueOf(this.sticker.resId) : null);
        ActivityStickerPreviewBinding binding = getBinding();
        TextView titleTextView = binding.title;
        ModelStickers modelStickers = this.sticker;
        // String.valueOf on a null title prints the text "null" rather than throwing.
        titleTextView.setText(String.valueOf(modelStickers != null ? modelStickers.title : null));
        // Decoder fallback is enabled on the renderers factory so playback can use another decoder
        // when the first one fails to initialise.
        ExoPlayer player = new ExoPlayer.Builder( this).setRenderersFactory( new DefaultRenderersFactory(this).setEnableDecoderFallback(true)).build();
        this.player = player;
        if (player != null) {
            // The MIME type is set explicitly because the android.resource URI carries no file
            // extension from which the format could be inferred.
            MediaItem mediaItem = new MediaItem.Builder().setUri(Uri.parse(this.mediaUri)).setMimeType("application/mp4").build();
            Intrinsics.checkNotNullExpressionValue(mediaItem, "build(...)");
            MediaSource mediaSource = new ProgressiveMediaSource.Factory(new DefaultDataSource.Factory(this)).createMediaSource(mediaItem);
            Intrinsics.checkNotNullExpressionValue(mediaSource, "createMediaSource(...)");
            player.setMediaItem(mediaItem);
            player.prepare();
            player.seekTo(0);
            binding.playerView.setPlayer(player);
            // Added after the player is attached to the view; the listener receives the player and
            // the binding, so it can update the UI from player events.
            player.addListener(new StickerPlayerListener(this, player, binding));
            player.setPlayWhenReady(true);
            player.seekTo(0);
            player.play();
            // icon for the playing state
            binding.playButton.setImageResource(2131232528);
            // Both flags are set only inside this branch, so onPause acts only once playback has
            // been started here.
            this.isPlayerStarted = true;
            this.isPaused = false;
        }
        ActivityStickerPreviewBinding binding2 = getBinding();
        // When this check on the stored favourites and the current sticker passes, the button
        // starts in the favourite state, and its "fav" tag records that state on the view itself.
        if (g_2.B(getFavVoiceStickers(), this.sticker)) {
            // favourite icon
            binding2.favButton.setImageResource(2131232400);
            binding2.favButton.setTag("fav");
        }
        if (this.isFavourite) {
            AppCompatImageView home = binding2.home;
            Intrinsics.checkNotNullExpressionValue(home, "home");
            AppUtils.hide(home);
        }
        binding2.toolbar.setNavigationOnClickListener(new IntClickListener(22, this));
        // The play listener and the favourite listener are the same class built with the arguments
        // in opposite order, so Java's overload resolution selects a different constructor for
        // each; swapping the order would swap which overload runs.
        StickerClickListener clickListener = new StickerClickListener(this, binding2);
        binding2.playButton.setOnClickListener(clickListener);
        SeekBarListener seekBarListener = new SeekBarListener(5, this);
        binding2.seekBar.setOnSeekBarChangeListener(seekBarListener);
        AppCompatImageView home2  = binding2.home;
        Intrinsics.checkNotNullExpressionValue(home2, "home");
        // Home and share both receive a 2000 ms interval argument.
        AppUtils.setOnDelayedClickListener(home2, 2000L, new StickerPreviewAction(this, 1));
        AppCompatImageView share = binding2.share;
        Intrinsics.checkNotNullExpressionValue(share, "share");
        AppUtils.setOnDelayedClickListener(share, 2000L, new StickerShareListener(this, 10, binding2));
        StickerClickListener favClickListener = new StickerClickListener(binding2, this);
        binding2.favButton.setOnClickListener(favClickListener);
        C_2.k(V_2.g(this), null, new StickerPreviewCoroutine(this, null), 3);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
       ((Handler) this.handler.getValue()).removeCallbacksAndMessages(null);
        ExoPlayer exoPlayer = this.player;
        if (exoPlayer != null) {
            exoPlayer.release();
        }
        // Cleared after release so that no later code reuses a released player.
        this.player = null;
    }

    @Override
    public final boolean onKeyDown(int i, KeyEvent event) {
        // back key
        if (i == 4) {
            finish();
        }
        return false;
    }

    @Override
    public final void onPause() {
        super.onPause();
        // The play icon is changed and isPaused set only on the running-to-paused transition, so
        // an already paused player is left as it is.
        if (this.isPlayerStarted && !this.isPaused) {
            Player player = this.player;
            if (player != null) {
                player.pause();
            }
            // icon for the paused state
            getBinding().playButton.setImageResource(2131232527);
            this.isPaused = true;
        }
    }
}
