/*
 * Audio trimming screen for the file path passed as the "AudioPath" extra, built around the shared
 * static AudioPlayer. onCreate releases any earlier playback and points the trimmer view's data
 * source at the file with a progress listener. It then prepares and loads the player, installs its
 * own play, end and error callbacks on AudioPlayer, wires the toolbar, play, trim, share and
 * delete buttons and launches one lifecycle-scoped coroutine. onPause pauses playback and resets
 * the play icon. onDestroy clears only those static callbacks that still point at this instance's
 * objects.
 */
package com.ixleno.newvoicechanger.Activities.TrimVoice;

import coroutines.CoroutineLauncher;

import support.AudioTrimmerBinding;

import trim.TrimClickListener;
import trim.BindingLazyInitializer;
import trim.PlayerCallbacks;
import trim.ProgressCallback;
import trim.TrimVoiceCoroutine;

import trimmer.AudioDataSource;

import progress.TrimProgressListener;

import bindings.TrimVoiceBinding;

import base.BaseActivity;

import viewmodels.ScreenViewModel;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.LifecycleOwnerKt;

import com.ixleno.newvoicechanger.Activities.TrimVoice.AudioTrimmer.AudioTrimmerView;
import com.ixleno.newvoicechanger.Activities.TrimVoice.AudioTrimmer.slidingwindow.SlidingWindowView;
import com.google.android.material.appbar.AppBarLayout;

import lazy.Lazy;

import java.io.File;

import jvm.Intrinsics;

import utils.AppUtils;
import audio.AudioPlayer;
import lazyinit.LazyUtils;

public final class TrimVoiceActivity extends BaseActivity {
    public static final int DEFAULT_FLAG = 0;
    /**
     * Both flags are reset to false in onCreate; onPause sets isPaused.
     */
    public boolean isPlaying;
    public boolean isPaused;
    public long startPosition;
    public long endPosition;
    public long currentPosition;
    public ScreenViewModel trimState;
    public final Lazy binding = LazyUtils.lazy(new BindingLazyInitializer(this, 0));
    public final Lazy uiHandler = LazyUtils.lazy(new BindingLazyInitializer(this, 3));
    public String audioPath = "";
    public final Lazy lazyHandler = LazyUtils.lazy(new BindingLazyInitializer(this, 1));
    /**
     * Held so onDestroy can compare by identity with what AudioPlayer currently holds.
     */
    private PlayerCallbacks playCallbacks;
    private PlayerCallbacks endCallbacks;
    private ProgressCallback errorCallback;

    public final TrimVoiceBinding getBinding() {
        return (TrimVoiceBinding) binding.getValue();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(getBinding().root);
        this.setToolbar(getBinding().toolbar);

        // Apply window insets to layout
        AppBarLayout appBarLayout = getBinding().appBarLayout;
        Intrinsics.checkNotNullExpressionValue(appBarLayout, "appBarLayout");
        ConstraintLayout root = getBinding().root;
        Intrinsics.checkNotNullExpressionValue(root, "getRoot(...)");
        AppUtils.applyInsets(this, appBarLayout, root);

        // Get arguments
        String inputPath = getIntent().getStringExtra("AudioPath");
        // A missing extra becomes an empty path, which still flows into the trimmer's File and
        // AudioPlayer.load below.
        this.audioPath = inputPath == null ? "" : inputPath;

        // Release audio player
        MediaPlayer mediaPlayer = AudioPlayer.mediaPlayer;
        // Releases whatever the shared player was doing before this screen prepares its own
        // playback.
        AudioPlayer.release();

        // Reset play button
        this.getBinding().playBtn.setImageDrawable(AppUtils.getDrawableCompat(this, 2131232524));

        // Prepare trimmer
        AudioTrimmerView audioTrimmerView = this.getBinding().trimmerView;
        AudioTrimmerBinding trimmerBinding = audioTrimmerView.binding;
        // The trimmer view's binding must already be initialized; if it is null the helper throws
        // before any trimmer setup.
        if (trimmerBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        ((SlidingWindowView) trimmerBinding.slidingWindow).setClickableAndTouchable(false);
        File file = new File(this.audioPath);
        AudioDataSource dataSource = audioTrimmerView.dataSource;
        // If the view has no data source, the file and later the progress listener are silently
        // not attached.
        if (dataSource != null) {
            dataSource.file = file;
        }
        AudioTrimmerBinding trimmerBinding2 = audioTrimmerView.binding;
        if (trimmerBinding2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        ((SlidingWindowView) trimmerBinding2.slidingWindow).setFirstTime(true);
        TrimProgressListener progressListener = new TrimProgressListener(4, this);
        AudioDataSource dataSource2 = audioTrimmerView.dataSource;
        if (dataSource2 != null) {
            dataSource2.listener = progressListener;
        }

        // Prepare audio playback
        this.isPlaying = false;
        this.isPaused = false;
        this.getBinding().trimmerView.setAudioProgress(0L);

        // prepare runs before load, so the file is loaded into a freshly prepared player.
        AudioPlayer.prepare();
        AudioPlayer.load(this.audioPath);

        // These listeners are static fields on AudioPlayer. They keep pointing at this activity
        // until something else replaces them or this activity is destroyed.
        playCallbacks = new PlayerCallbacks(this, 0);
        endCallbacks = new PlayerCallbacks(this, 1);
        errorCallback = new ProgressCallback(this);
        AudioPlayer.onPlayListener = playCallbacks;
        AudioPlayer.onEndListener = endCallbacks;
        AudioPlayer.onErrorListener = errorCallback;

        // Click handlers
        TrimVoiceBinding binding = this.getBinding();
        binding.toolbar.setNavigationOnClickListener(
                new TrimClickListener(this, 0));

        binding.playBtn.setOnClickListener(
                new TrimClickListener(this, 1));

        TextView trimBtn = binding.trimBtn;
        Intrinsics.checkNotNullExpressionValue(trimBtn, "trimBtn");
        // Trim is registered with a 1000 ms interval argument, unlike the plain click listeners
        // around it.
        AppUtils.setDebouncedClickListener(
                trimBtn,
                1000L,
                new BindingLazyInitializer(this, 2)
        );

        binding.shareBtn.setOnClickListener(
                new TrimClickListener(this, 2));

        binding.deleteBtn.setOnClickListener(
                new TrimClickListener(this, 3));

        // Tied to the lifecycle scope, so it is cancelled when the activity is destroyed.
        CoroutineLauncher.launch(
                LifecycleOwnerKt.getLifecycleScope(this),
                null,
                new TrimVoiceCoroutine(this, null),
                3
        );
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key code 4 is KeyEvent.KEYCODE_BACK; playback is released before finishing, and false is
        // returned in both branches.
        if (keyCode == 4) {
            MediaPlayer mediaPlayer = AudioPlayer.mediaPlayer;
            AudioPlayer.release();
            finish();
            return false;
        }
        return false;
    }

    @Override
    public final void onPause() {
        super.onPause();
        isPaused = true;
        MediaPlayer mediaPlayer = AudioPlayer.mediaPlayer;
        // Pausing on every onPause stops audio when the screen leaves the foreground, and the icon
        // reset keeps the button matching.
        AudioPlayer.pause();
        getBinding().playBtn.setImageDrawable(AppUtils.getDrawableCompat(this, 2131232524));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each listener is cleared only if it is still this instance's object, so callbacks that
        // another screen installed in the meantime are left in place.
        if (AudioPlayer.onPlayListener == playCallbacks) {
            AudioPlayer.onPlayListener = null;
        }
        if (AudioPlayer.onEndListener == endCallbacks) {
            AudioPlayer.onEndListener = null;
        }
        if (AudioPlayer.onErrorListener == errorCallback) {
            AudioPlayer.onErrorListener = null;
        }
    }
}
