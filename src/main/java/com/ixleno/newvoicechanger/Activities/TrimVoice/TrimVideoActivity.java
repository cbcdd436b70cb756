/*
 * Video trimming screen that plays the file path passed as the "VideoPath" extra in an ExoPlayer
 * and hooks up a range view, a read-only seek bar and a trim button. The player, range listener
 * and seek bar are set up only when that path exists as a file, but the trim button is wired in
 * every case with the parsed Uri. The player field is shared by onDestroy and the back-key
 * handler, and both release it, null it and clear the lazy Handler's pending callbacks. Because
 * the field is nulled after release, whichever of the two runs second skips the release.
 */
package com.ixleno.newvoicechanger.Activities.TrimVoice;

import trim.TrimLazyInitializer;
import trim.HandlerInitializer;
import trim.PlayerListener;
import trim.SeekBarListener;
import trim.TrimState;

import languages.UriActionListener;

import lazyinit.LazyUtils;

import bindings.TrimVideoBinding;

import base.BaseActivity;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.media3.common.MediaItem;
import androidx.media3.datasource.DefaultDataSource;
import androidx.media3.exoplayer.DefaultRenderersFactory;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.source.ProgressiveMediaSource;

import com.google.android.material.appbar.AppBarLayout;

import lazy.Lazy;

import java.io.File;

import jvm.Intrinsics;

import range.RangeChangeListener;

import utils.AppUtils;

// ---------------------------------------------------------------------------
// TrimVideoActivity - ExoPlayer-based video trimmer
// ---------------------------------------------------------------------------
public final class TrimVideoActivity extends BaseActivity {

    public static final int DEFAULT_FLAG = 0;
    /**
     * Null until onCreate finds an existing file, and null again after release; every use checks
     * for null.
     */
    public ExoPlayer player;
    public long startPosition;
    public TrimState trimState;
    public final Lazy binding = LazyUtils.lazy(new TrimLazyInitializer(this, 0));

    public final TrimVideoBinding getBinding() {
        return (TrimVideoBinding) binding.getValue();
    }
    public final Lazy controller = LazyUtils.lazy(new TrimLazyInitializer(this, 1));
    public boolean autoPlay = true;
    /**
     * Created on first getValue; the cleanup paths call it, so a handler is created there even if
     * nothing else used it.
     */
    public final Lazy handler = LazyUtils.lazy(HandlerInitializer.INSTANCE);

    // --- Lifecycle ---

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getBinding().root);

        AppBarLayout appBarLayout = getBinding().appBarLayout;
        Intrinsics.checkNotNullExpressionValue(appBarLayout, "appBarLayout");
        ConstraintLayout root = getBinding().root;
        Intrinsics.checkNotNullExpressionValue(root, "getRoot(...)");
        AppUtils.applyInsets(this, appBarLayout, root);
        setToolbar(getBinding().toolbar);

        TrimVideoBinding binding = getBinding();

        String rawStringVal = getIntent().getStringExtra("VideoPath");
        // A missing extra becomes an empty string, which fails the existence check below.
        Uri uri = Uri.parse(rawStringVal == null ? "" : rawStringVal);

        // The Uri's string form is tested as a plain filesystem path, so only an existing local
        // file path enables playback; otherwise the screen shows no player.
        if (new File(uri.toString()).exists()) {
            // -- Build player --
            DefaultRenderersFactory renderersFactory = new DefaultRenderersFactory(this)
                .setEnableDecoderFallback(true);
            // Decoder fallback lets the player try other decoders when the preferred one fails to
            // initialize.
            ExoPlayer exoPlayer = new ExoPlayer.Builder(this)
                .setRenderersFactory(renderersFactory)
                .build();

            this.player = exoPlayer;

            // -- Set up media source --
            if (exoPlayer != null) {
                MediaItem mediaItem = 
                    new MediaItem.Builder()
                        .setUri(uri)
                        .setMimeType("application/mp4")
                        .build();
                Intrinsics.checkNotNullExpressionValue(mediaItem, "build(...)");

                DefaultDataSource.Factory dataSourceFactory = 
                    new DefaultDataSource.Factory(this);
                ProgressiveMediaSource mediaSourceV = 
                    new ProgressiveMediaSource.Factory(dataSourceFactory)
                        .createMediaSource(mediaItem);

                Intrinsics.checkNotNullExpressionValue(mediaSourceV, "createMediaSource(...)");

                exoPlayer.setMediaItem(mediaItem);
                exoPlayer.prepare();
                // Starts from position 0 before playback begins.
                exoPlayer.seekTo(0L);

                // -- Attach player view --
                binding.playerView.setPlayer(exoPlayer);
                // Playback starts automatically as soon as the player has buffered enough.
                exoPlayer.setPlayWhenReady(true);
                // The listener receives both the player and the binding, so it can act on the
                // views as player events arrive.
                exoPlayer.addListener(new PlayerListener(this, exoPlayer, binding));
            }

            // -- Range change listener --
            binding.rangeView.setOnRangeChangeListener(
                new RangeChangeListener(4, this));

            // -- SeekBar setup --
            AppCompatSeekBar seekbarV = binding.seekbar;
            Intrinsics.checkNotNullExpressionValue(seekbarV, "seekbar");
            // Disabled and given no touch listener, so the user cannot drag it.
            seekbarV.setEnabled(false);
            seekbarV.setOnTouchListener(null);
            seekbarV.setOnSeekBarChangeListener(new SeekBarListener(0));
        }

        // -- Trim button click --
        binding.trimBtn.setOnClickListener(new UriActionListener(this, uri, binding, 1));
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        ExoPlayer exoPlayer = this.player;
        if (exoPlayer != null) {
            exoPlayer.release();
        }
        // Nulling after release keeps a later back press or destroy from releasing the same player
        // twice.
        this.player = null;
        Handler handlerRef = (Handler) this.handler.getValue();
        handlerRef.removeCallbacksAndMessages(null);
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key code 4 is KeyEvent.KEYCODE_BACK; cleanup runs before finish, so the later onDestroy
        // finds the player already null.
        if (keyCode == 4) {
            ExoPlayer exoPlayer = this.player;
            if (exoPlayer != null) {
                exoPlayer.release();
            }
            this.player = null;
            Handler handlerRef = (Handler) this.handler.getValue();
            handlerRef.removeCallbacksAndMessages(null);
            finish();
        }
        return false;
    }
}
