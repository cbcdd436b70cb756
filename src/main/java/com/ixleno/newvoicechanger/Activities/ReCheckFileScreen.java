/*
 * Lets the user review a produced file, whose paths come from the "AudioPath" and "VideoPath"
 * intent extras. setupViews sets the header from the "import", "record" or "tts" source type. If
 * the video path is non-empty and the file exists, it shows the video section and plays the file
 * in an ExoPlayer. Otherwise it shows the audio section and plays audioPath through the static
 * AudioPlayer, with callbacks bound to the views. onResume runs setupViews again whenever
 * needsReload is set, onPause pauses whichever player is active, and onDestroy releases both
 * players. Back opens a confirmation dialog instead of leaving at once.
 */
package com.ixleno.newvoicechanger.Activities;

import dialogs.ExitConfirmListener;
import dialogs.ExitDismissListener;
import dialogs.IntClickListener;

import A7.C_2;

import results.ActivityResultHandler;

import helpers.FileHelper;

import controls.AudioSeekListener;
import controls.PlayStateCallback;
import controls.ProgressCallback;

import J.p_2;

import screens.BaseActivity;
import screens.InAppHandlerInit;
import screens.ReCheckClickListener;
import screens.ReCheckInit;
import screens.ReCheckLoader;
import screens.ReCheckPlayerListener;
import screens.ReCheckSeekListener;

import U3.n_2;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.U_2;
import androidx.lifecycle.V_2;
import androidx.media3.common.MediaItem;
import androidx.media3.common.MimeTypes;
import androidx.media3.datasource.DefaultDataSource;
import androidx.media3.exoplayer.DefaultRenderersFactory;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.source.ProgressiveMediaSource;

import audio.AudioPlayer;

import callbacks.PreparedCallback;

import com.ixleno.newvoicechanger.R;
import com.google.android.material.appbar.AppBarLayout;

import d7.i_2;

import databinding.ReCheckBinding;

import h.g_2;

import java.io.File;

import playback.CompletionCallback;

import utils.AppUtils;

import y7.j_2;

public final class ReCheckFileScreen extends BaseActivity {
    public static final int DEFAULT = 0;
    public boolean isPaused;
    public ExoPlayer player;
    public boolean isPlaying;
    public final i_2 binding;
    public final i_2 lazyAppBar;
    public String audioPath;
    public String videoPath;
    public n_2 musicScanner;
    public FileHelper fileHelper;
    public boolean needsReload;
    public boolean hasVideo;
    public final i_2 handler;
    public final i_2 sourceType;
    public final g_2 pickerLauncher;

    public ReCheckFileScreen() {
        this.binding = p_2.m(new ReCheckInit(this, 0));
        this.lazyAppBar = p_2.m(new ReCheckInit(this, 2));
        // The paths start empty, so the File checks and the blank check in onCreate still work
        // when an extra is missing.
        this.audioPath = "";
        this.videoPath = "";
        this.handler = p_2.m(InAppHandlerInit.RE_CHECK_HANDLER);
        this.sourceType = p_2.m(new ReCheckInit(this, 1));
        this.pickerLauncher = (g_2) u(new U_2(3), new ActivityResultHandler(12, this));
    }

    public final ReCheckBinding getBinding() {
        return (ReCheckBinding) this.binding.getValue();
    }

    /**
     * Builds a dialog with no title that cannot be cancelled and fills the window over a
     * transparent background. Its yes and no buttons get ExitConfirmListener and
     * ExitDismissListener(1). Any exception thrown while building it is caught and ignored, and
     * then back shows nothing.
     */
    public final void showExitDialog() {
        try {
            Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(1);
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setContentView(2131558480);
            Window window = dialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawableResource(android.R.color.transparent);
            }
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            Window window2 = dialog.getWindow();
            // Starting from the window's current attributes means only the width and height
            // change. A value of -1 is MATCH_PARENT.
            layoutParams.copyFrom(window2.getAttributes());
            layoutParams.width = -1;
            layoutParams.height = -1;
            Window window3 = dialog.getWindow();
            window3.setAttributes(layoutParams);
            if (!dialog.isShowing()) {
                dialog.show();
                View findViewById = (TextView) dialog.findViewById(R.id.btnDialogYes);
                View findViewById2 = (TextView) dialog.findViewById(R.id.btnDialogNo);
                findViewById.setOnClickListener(new ExitConfirmListener(dialog, this));
                findViewById2.setOnClickListener(new ExitDismissListener(dialog, 1));
                dialog.show();
            }
        } catch (Exception e) {
            // Dialog errors are ignored.
        }
    }

    /**
     * Handler callbacks are removed before the release, so no queued update reaches a released
     * player. Setting player to null lets onPause treat the screen as having no video player. The
     * static AudioPlayer is released as well.
     */
    public final void releasePlayer() {
        Handler handler = (Handler) this.handler.getValue();
        handler.removeCallbacksAndMessages(null);
        ExoPlayer exoPlayer = this.player;
        if (exoPlayer != null) {
            exoPlayer.release();
        }
        this.player = null;
        AudioPlayer.release();
    }

    /**
     * AudioPlayer keeps its callbacks in static fields, so each call replaces the ones set by an
     * earlier call or another screen. onCompletion is assigned before play, while onPrepared,
     * onPlayStateChanged and onProgress are assigned after play has been called.
     */
    public final void setupAudioControls() {
        ReCheckBinding binding = getBinding();
        binding.fileName.setText(new File(audioPath).getName());
        AudioPlayer.stop();
        AudioPlayer.onCompletion = new CompletionCallback(this, 2);
        AudioPlayer.play(audioPath);
        AudioPlayer.onPrepared = new PreparedCallback(2, binding);
        AudioPlayer.onPlayStateChanged = new PlayStateCallback(binding, 1, this);
        AudioPlayer.onProgress = new ProgressCallback(1, binding);
        binding.audioSeekBar.setOnSeekBarChangeListener(new AudioSeekListener(1));
        binding.audioPlayButton.setOnClickListener(new ReCheckClickListener(this, binding, 1));
    }

    /**
     * Resets the play flags, sets the header by source, chooses video or audio mode and binds
     * every click handler again. onResume runs it again after needsReload, so a second run
     * replaces the player and all listeners.
     */
    public final void setupViews() {
        ReCheckBinding binding = getBinding();
        this.isPlaying = false;
        this.isPaused = false;
        binding.applyEffectLabel.setSelected(true);
        binding.trimAudioLabel.setSelected(true);
        binding.backPreviousLabel.setSelected(true);
        binding.fileNameLabel.setSelected(true);
        TextView textView = binding.sourceTitle;
        textView.setSelected(true);
        TextView textView2 = binding.sourceDescription;
        textView2.setSelected(true);
        String source = (String) sourceType.getValue();
        // This is a string switch. The hash code narrows the choice and equals confirms it. An
        // unknown source, or a hash match that fails equals, leaves the title and description
        // unchanged.
        int hash = source.hashCode();
        if (hash != -1184795739) {
            if (hash != -934908847) {
                if (hash == 115187 && source.equals("tts")) {
                    textView.setText(AppUtils.getLocalizedString(this, 2132017774));
                    textView2.setText(AppUtils.getLocalizedString(this, 2132017796));
                }
            } else if (source.equals("record")) {
                textView.setText(AppUtils.getLocalizedString(this, 2132017714));
                textView2.setText(AppUtils.getLocalizedString(this, 2132017715));
            }
        } else if (source.equals("import")) {
            textView.setText(AppUtils.getLocalizedString(this, 2132017471));
            textView2.setText(AppUtils.getLocalizedString(this, 2132017472));
        }
        boolean exists = this.hasVideo;
        ConstraintLayout constraintLayout = binding.audioSection;
        RelativeLayout relativeLayout = binding.trimAudio;

        ConstraintLayout constraintLayout2 = binding.videoSection;
        // Video mode needs both hasVideo and the file to exist on disk. A video path that points
        // to a missing file falls back to audio mode.
        if (exists && new File(this.videoPath).exists()) {
            AppUtils.hide(constraintLayout);
            AppUtils.show(constraintLayout2);
            AppUtils.hide(relativeLayout);
            binding.videoOverlay.setBackgroundColor(Color.parseColor("#80000000"));
            DefaultRenderersFactory defaultRenderersFactory = new DefaultRenderersFactory(this);
            defaultRenderersFactory.setEnableDecoderFallback(true);
            // Any earlier player is released before a new one is built, so running setupViews
            // again does not leave the old instance holding its resources.
            if (this.player != null) {
                this.player.release();
            }
            ExoPlayer.Builder builder = new ExoPlayer.Builder(this);
            builder.setRenderersFactory(defaultRenderersFactory);
            ExoPlayer build = builder.build();
            this.player = build;
            if (build != null) {
                MediaItem.Builder builder2 = new MediaItem.Builder();
                builder2.setUri(this.videoPath);
                builder2.setMimeType(MimeTypes.APPLICATION_MP4);
                MediaItem build2 = builder2.build();
                ProgressiveMediaSource createMediaSource = new ProgressiveMediaSource.Factory(new DefaultDataSource.Factory(this)).createMediaSource(build2);
                build.setMediaItem(build2);
                build.prepare();
                build.seekTo(0);
                binding.playerView.setPlayer(build);
                startVideoPlayback();
                build.addListener(new ReCheckPlayerListener(binding, build, this));
            }
            // The seek bar and play button use selector 0 of their listener classes. The audio
            // controls use selector 1.
            binding.videoSeekBar.setOnSeekBarChangeListener(new ReCheckSeekListener(0, this));
            binding.videoPlayButton.setOnClickListener(new ReCheckClickListener(this, binding, 0));
        } else {
            AppUtils.show(constraintLayout);
            AppUtils.hide(constraintLayout2);
            setupAudioControls();
        }
        binding.toolbar.setNavigationOnClickListener(new IntClickListener(5, this));
        RelativeLayout relativeLayout2 = binding.applyEffect;
        // All four actions are debounced by 1000 ms and handled by ReCheckInit selectors 3 to 6.
        // The trim row is hidden in video mode but still gets its handler.
        AppUtils.setOnDebouncedClick(relativeLayout2, 1000L, new ReCheckInit(this, 3));
        AppCompatTextView appCompatTextView = binding.btnNext;
        AppUtils.setOnDebouncedClick(appCompatTextView, 1000L, new ReCheckInit(this, 4));
        AppUtils.setOnDebouncedClick(relativeLayout, 1000L, new ReCheckInit(this, 5));
        RelativeLayout relativeLayout3 = binding.backPrevious;
        AppUtils.setOnDebouncedClick(relativeLayout3, 1000L, new ReCheckInit(this, 6));
    }

    /**
     * Sets the flags and icon, then calls play-when-ready, seeks to 0 and plays. Each call
     * restarts the video from the beginning, and each step is skipped when player is null.
     */
    public final void startVideoPlayback() {
        this.isPlaying = true;
        this.isPaused = false;
        this.getBinding().videoPlayButton.setImageResource(2131232525);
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
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getBinding().rootView);
        z(getBinding().toolbar);
        AppBarLayout appBarLayout = getBinding().appBarLayout;
        ConstraintLayout root = getBinding().rootView;
        AppUtils.applyInsets(this, appBarLayout, root);
        String str = getIntent().getStringExtra("AudioPath");
        if (str != null) {
            this.audioPath = str;
        }
        String str2 = getIntent().getStringExtra("VideoPath");
        if (str2 != null) {
            this.videoPath = str2;
        }
        // hasVideo only ever becomes true here, based on the string j_2.g0 derives from videoPath.
        // setupViews uses it together with a check that the file exists.
        if (j_2.g0(this.videoPath).toString().length() > 0) {
            this.hasVideo = true;
        }
        setupViews();
        // ReCheckLoader is started only after setupViews, so the views and player are already in
        // place when it begins.
        C_2.k(V_2.g(this), null, new ReCheckLoader(this, null), 3);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        releasePlayer();
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == 4) {
            // Back shows the exit dialog instead of finishing. The method returns false for every
            // key.
            showExitDialog();
        }
        return false;
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Pausing happens only while playing and not already paused. A non-null player is taken to
        // mean video mode. Otherwise the audio button icon changes and AudioPlayer is paused.
        if (this.isPlaying && !this.isPaused) {
            if (this.player != null) {
                this.getBinding().videoPlayButton.setImageResource(2131232523);
                this.isPaused = true;
                ExoPlayer exoPlayer = this.player;
                if (exoPlayer != null) {
                    exoPlayer.pause();
                }
            } else {
                this.getBinding().audioPlayButton.setImageResource(2131232893);
                AudioPlayer.pause();
            }
            this.isPaused = true;
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // This one-shot flag is cleared before setupViews runs, so each time it is set the screen
        // rebuilds only once.
        if (this.needsReload) {
            this.needsReload = false;
            this.setupViews();
        }
    }

}
