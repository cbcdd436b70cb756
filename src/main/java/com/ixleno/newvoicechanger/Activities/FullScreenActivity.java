/*
 * Plays one video full screen with a Media3 ExoPlayer, taking the video URI string from the
 * videoUri holder. onCreate wires the close button, the play/pause button and the seek bar to
 * listener objects. It then builds the player, loads the item as MP4 and starts it from the
 * beginning through startPlayback. onStop and onStart pause the video and later resume it, but
 * only if it was set to play when ready, and onDestroy releases the player. Pressing back hands
 * the seek bar's current progress back to the caller as a result.
 */
package com.ixleno.newvoicechanger.Activities;

import J.p_2;

import databinding.FullScreenBinding;

import screens.BaseActivity;
import screens.FullScreenClickListener;
import screens.FullScreenPlayerListener;
import screens.FullScreenSeekListener;
import screens.ViewBindingInit;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.core.view.ViewCompat;
import androidx.media3.common.MediaItem;
import androidx.media3.common.MimeTypes;
import androidx.media3.datasource.DefaultDataSource;
import androidx.media3.exoplayer.DefaultRenderersFactory;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.source.ProgressiveMediaSource;

import d7.i_2;

public final class FullScreenActivity extends BaseActivity {
    public static final int DEFAULT = 0;
    public ExoPlayer player;
    /**
     * Both flags are set by startPlayback. They are public, so code outside this class can change
     * them too.
     */
    public boolean isPlaying;
    public boolean isPaused;
    /**
     * Carries a flag from onStop to onStart. It is set from getPlayWhenReady and cleared as soon
     * as onStart uses it, so one stop leads to at most one resume.
     */
    private boolean resumeOnStart;
    /**
     * ViewBindingInit builds the binding when given selector 0 and the video URI string when given
     * selector 1. getBinding casts the stored binding value.
     */
    public final i_2 binding = p_2.m(new ViewBindingInit(this, 0));
    public final i_2 videoUri = p_2.m(new ViewBindingInit(this, 1));

    public final FullScreenBinding getBinding() {
        return (FullScreenBinding) this.binding.getValue();
    }

    /**
     * Updates the flags and the button icon, then sets play-when-ready, seeks to position 0 and
     * calls play. Every call therefore restarts the video from its start. Each step reads the
     * player again and does nothing if it is null.
     */
    public final void startPlayback() {
        this.isPlaying = true;
        this.isPaused = false;
        getBinding().playPauseButton.setImageResource(2131232525);
        ExoPlayer exoPlayer = this.player;
        if (exoPlayer != null) {
            exoPlayer.setPlayWhenReady(true);
        }
        ExoPlayer exoPlayer2 = this.player;
        if (exoPlayer2 != null) {
            exoPlayer2.seekTo(0);
        }
        ExoPlayer exoPlayer3 = this.player;
        if (exoPlayer3 != null) {
            exoPlayer3.play();
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // MEASURED_STATE_MASK has the bit pattern of opaque black, so it is used here as the
        // status-bar colour.
        getWindow().setStatusBarColor(ViewCompat.MEASURED_STATE_MASK);
        setContentView(getBinding().rootView);
        FullScreenBinding binding = getBinding();
        final int defaultIndex = 0;
        // One listener class serves both buttons. The third argument, 0 for close and 1 for
        // play/pause, picks the behaviour.
        binding.closeButton.setOnClickListener(new FullScreenClickListener(this, binding, defaultIndex));
        FullScreenClickListener playPauseListener = new FullScreenClickListener(this, binding, 1);
        binding.playPauseButton.setOnClickListener(playPauseListener);
        FullScreenBinding binding2 = getBinding();
        AppCompatSeekBar appCompatSeekBar = binding2.seekBar;
        appCompatSeekBar.setProgress(0);
        appCompatSeekBar.setMax(((int) 0) / 1000);
        appCompatSeekBar.setOnSeekBarChangeListener(new FullScreenSeekListener(this, binding2, defaultIndex));
        DefaultRenderersFactory defaultRenderersFactory = new DefaultRenderersFactory(this);
        // With decoder fallback on, a renderer can try another decoder if the first one fails to
        // initialise.
        defaultRenderersFactory.setEnableDecoderFallback(true);
        ExoPlayer.Builder builder = new ExoPlayer.Builder(this);
        builder.setRenderersFactory(defaultRenderersFactory);
        ExoPlayer build = builder.build();
        this.player = build;
        if (build != null) {
            MediaItem.Builder builder2 = new MediaItem.Builder();
            // The MIME type is fixed to MP4 and not detected from the content.
            builder2.setUri(Uri.parse((String) this.videoUri.getValue()));
            builder2.setMimeType(MimeTypes.APPLICATION_MP4);
            MediaItem build2 = builder2.build();
            ProgressiveMediaSource createMediaSource = new ProgressiveMediaSource.Factory(new DefaultDataSource.Factory(this)).createMediaSource(build2);
            // The item is prepared and rewound to 0 before the player is attached to the player
            // view.
            build.setMediaItem(build2);
            build.prepare();
            build.seekTo(0);
            binding2.playerView.setPlayer(build);
            startPlayback();
            // The player listener is registered only after startPlayback has already asked for
            // playback.
            build.addListener(new FullScreenPlayerListener(binding2, build, this));
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        if (this.resumeOnStart) {
            this.resumeOnStart = false;
            ExoPlayer exoPlayer = this.player;
            if (exoPlayer != null) {
                exoPlayer.play();
            }
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
        ExoPlayer exoPlayer = this.player;
        // getPlayWhenReady is true while playback is wanted, even during buffering. A video the
        // user had paused therefore stays paused when the screen comes back.
        this.resumeOnStart = exoPlayer != null && exoPlayer.getPlayWhenReady();
        if (exoPlayer != null) {
            exoPlayer.pause();
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        ExoPlayer exoPlayer = this.player;
        if (exoPlayer != null) {
            exoPlayer.release();
        }
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key code 4 is the back key. The seek bar position is returned under "progress" with
        // result code -1 (RESULT_OK), and then the screen finishes. Every key returns false, so no
        // key event is reported as handled.
        if (keyCode == 4) {
            Intent intent = new Intent();
            intent.putExtra("progress", getBinding().seekBar.getProgress());
            setResult(-1, intent);
            finish();
        }
        return false;
    }
}
