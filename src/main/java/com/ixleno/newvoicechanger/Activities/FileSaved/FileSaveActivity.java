/*
 * Shows a just-saved recording for playback and offers share, saved-files, format and home actions
 * on it. onCreate reads the AudioPath and VideoPath extras and sets hasVideo, then setupUi wires
 * one of two layouts. Video mode builds an ExoPlayer kept in player. Audio mode drives the shared
 * static AudioPlayer and installs its progress, playback and completion listeners. The
 * playbackStarted and paused flags, set by startPlayback and onPause, carry the playback state
 * across lifecycle calls, and onDestroy clears pending handler work and releases both players.
 */
package com.ixleno.newvoicechanger.Activities.FileSaved;

import A7.C_2;

import J.p_2;

import ads.AdController;

import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.U_2;
import androidx.lifecycle.V_2;
import androidx.media3.common.MediaItem;
import androidx.media3.common.Player;
import androidx.media3.datasource.DefaultDataSource;
import androidx.media3.exoplayer.DefaultRenderersFactory;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.source.MediaSource;
import androidx.media3.exoplayer.source.ProgressiveMediaSource;
import androidx.media3.exoplayer.trackselection.b_2;
import androidx.media3.extractor.a_2;

import audio.AudioPlayer;

import base.BaseActivity;
import base.SeekBarChangeListener;

import bindings.FileSaveBinding;

import callbacks.CompletionListener;
import callbacks.PlaybackCallback;
import callbacks.SeekListener;

import com.ixleno.newvoicechanger.Activities.MainScreen.MainActivity;
import com.ixleno.newvoicechanger.R;
import com.google.android.material.appbar.AppBarLayout;

import d7.i_2;

import filesaved.ActionClickListener;
import filesaved.ButtonClickListener;
import filesaved.FileSaveAction;
import filesaved.HandlerFactory;
import filesaved.PlayerListener;
import filesaved.SaveBlock;
import filesaved.SaveTask;

import h.g_2;

import java.io.File;

import listeners.DebounceClickListener;

import progress.ProgressUpdater;

import utils.AppUtils;

import y7.j_2;

public final class FileSaveActivity extends BaseActivity {
    public static final int DEFAULT_STATE;

    static {
        DEFAULT_STATE = 0;
    }

    /**
     * getBinding casts whatever this holder yields to FileSaveBinding, so the value built through
     * FileSaveAction with argument 0 must be of that type.
     */
    public final i_2 binding = p_2.m(new FileSaveAction(this, 0));
    /**
     * Both start empty so File and length calls never see null; onCreate overwrites them from the
     * intent extras.
     */
    public String audioPath = "", videoPath = "";
    public ExoPlayer player;
    /**
     * Decided once in onCreate, before setupUi reads it to choose between video and audio mode.
     */
    public boolean hasVideo;
    public SaveTask saveJob;
    /**
     * playbackStarted becomes true only in startPlayback; onPause acts only while it is true and
     * paused is false, and then sets paused.
     */
    public boolean playbackStarted, paused;
    /**
     * onDestroy removes every pending callback and message from this handler so nothing posted
     * earlier runs after the screen is gone.
     */
    public final i_2 handler = p_2.m(HandlerFactory.FILE_SAVE_HANDLER);
    public AdController adController;

    public final g_2 pickerLauncher =
            (g_2) u(new U_2(3), new b_2(7, this));

    public final g_2 activityLauncher =
            (g_2) u(new U_2(3), new a_2(12));

    public final FileSaveBinding getBinding() {
        return (FileSaveBinding) this.binding.getValue();
    }

    public final void setupUi() {
        FileSaveBinding fileSaveBinding = getBinding();
        fileSaveBinding.toolbar.setNavigationOnClickListener(new ActionClickListener(this, 0));

        // Resets both flags before any playback starts; in video mode startPlayback sets them
        // again a few steps later.
        playbackStarted = false;
        paused = false;
        fileSaveBinding.tvFormatLabel.setSelected(true);
        fileSaveBinding.tvHomeLabel.setSelected(true);
        fileSaveBinding.tvSavedFilesLabel.setSelected(true);
        fileSaveBinding.tvShareLabel.setSelected(true);

        // Replaces the navigation listener set at the top of this method, so only the one built
        // with argument 1 stays attached.
        fileSaveBinding.toolbar.setNavigationOnClickListener(new ActionClickListener(this, 1));

        // Video mode needs both hasVideo and an existing file; if the file is missing, neither
        // branch's setup runs and player stays null, which the null checks in startPlayback and
        // onPause tolerate.
        if (this.hasVideo) {
            File videoFile = new File(this.videoPath);
            if (videoFile.exists()) {
                AppCompatImageView btPlay = fileSaveBinding.btPlay;
                // The play button is hidden in video mode, though its click listener is still
                // attached below.
                AppUtils.invisible(btPlay);

                ConstraintLayout audioSection = fileSaveBinding.audioSection;
                AppUtils.gone(audioSection);

                ConstraintLayout videoSection = fileSaveBinding.videoSection;
                AppUtils.visible(videoSection);

                AppCompatImageView fullScreen = fileSaveBinding.fullScreen;
                AppUtils.visible(fullScreen);

                ConstraintLayout audioSeekbarSection = fileSaveBinding.audioSeekbarSection;
                AppUtils.gone(audioSeekbarSection);

                ConstraintLayout videoSeekbarSection = fileSaveBinding.videoSeekbarSection;
                AppUtils.visible(videoSeekbarSection);

                // #80000000 is black with alpha 0x80, roughly half opacity, dimming the video
                // area; audio mode sets the overlay to 0, fully transparent.
                fileSaveBinding.overlay.setBackgroundColor(Color.parseColor("#80000000"));

                // With decoder fallback enabled, the renderer can try another decoder when the
                // preferred one fails to initialise.
                DefaultRenderersFactory renderersFactory = new DefaultRenderersFactory(this).setEnableDecoderFallback(true);
                ExoPlayer.Builder builder = new ExoPlayer.Builder(this);
                builder.setRenderersFactory(renderersFactory);
                ExoPlayer exoPlayer = builder.build();
                player = exoPlayer;

                if (exoPlayer != null) {
                    MediaItem mediaItem = new MediaItem.Builder()
                            .setUri(videoPath)
                            .setMimeType("application/mp4")
                            .build();

                    MediaSource mediaSource = new ProgressiveMediaSource.Factory(new DefaultDataSource.Factory(this)).createMediaSource(mediaItem);

                    // The order is set item, prepare, seek to 0, attach to the PlayerView, then
                    // startPlayback, so the preview begins from the start once the view can show
                    // it.
                    exoPlayer.setMediaItem(mediaItem);
                    exoPlayer.prepare();
                    exoPlayer.seekTo(0);
                    fileSaveBinding.playerView.setPlayer(exoPlayer);
                    startPlayback();

                    exoPlayer.addListener(new PlayerListener(fileSaveBinding, exoPlayer, this));
                }

                SeekBarChangeListener seekChangeListener = new SeekBarChangeListener(2, this);
                fileSaveBinding.videoSeekBar.setOnSeekBarChangeListener(seekChangeListener);

                btPlay.setOnClickListener(new ButtonClickListener(this, fileSaveBinding, 0));

                AppUtils.setDebouncedClick(fullScreen, 1000, new DebounceClickListener(fileSaveBinding, 5, this));
            }
        } else {
            ConstraintLayout audioSection = fileSaveBinding.audioSection;
            AppUtils.visible(audioSection);

            ConstraintLayout videoSection = fileSaveBinding.videoSection;
            AppUtils.gone(videoSection);

            AppCompatImageView fullScreen = fileSaveBinding.fullScreen;
            AppUtils.gone(fullScreen);

            fileSaveBinding.overlay.setBackgroundColor(0);

            ConstraintLayout audioSeekbarSection = fileSaveBinding.audioSeekbarSection;
            AppUtils.visible(audioSeekbarSection);

            ConstraintLayout videoSeekbarSection = fileSaveBinding.videoSeekbarSection;
            AppUtils.gone(videoSeekbarSection);

            // With an empty or missing audio path, getName gives an empty string and length()
            // returns 0, so the labels show no name and a zero size.
            String audioName = new File(this.audioPath).getName();
            fileSaveBinding.tvFileName.setText(audioName);

            File audioFile = new File(this.audioPath);
            String audioSize = AppUtils.formatFileSize(audioFile.length());
            fileSaveBinding.tvFileSize.setText(audioSize);

            // Reset before load so the shared player starts from a clean state for this file.
            AudioPlayer.reset();

            AudioPlayer.load(this.audioPath);
            // These listeners are static fields on AudioPlayer, so assigning them here replaces
            // any set by another screen, such as FormatActivity.
            AudioPlayer.progressListener = new ProgressUpdater(7, fileSaveBinding);
            AudioPlayer.playbackListener = new PlaybackCallback(fileSaveBinding, 3, this);
            AudioPlayer.completionListener = new CompletionListener(2, fileSaveBinding);

            SeekListener seekListener = new SeekListener(2);
            fileSaveBinding.audioSeekBar.setOnSeekBarChangeListener(seekListener);

            MediaPlayer mpAudio = AudioPlayer.mediaPlayer;
            // getDuration is in milliseconds; when no MediaPlayer exists the label is formatted
            // from 0.
            int duration = mpAudio != null ? mpAudio.getDuration() : 0;
            String timeFormat = AudioPlayer.formatDuration(duration);
            fileSaveBinding.tvDuration.setText(timeFormat);

            fileSaveBinding.btPlay.setOnClickListener(new ButtonClickListener(this, fileSaveBinding, 1));
        }

        AppCompatImageView ivShare = fileSaveBinding.ivShare;
        // Share uses a 1500 interval between accepted taps, against 1000 for the other three
        // actions.
        AppUtils.setDebouncedClick(ivShare, 1500, new FileSaveAction(this, 1));

        AppCompatImageView ivSavedFiles = fileSaveBinding.ivSavedFiles;
        AppUtils.setDebouncedClick(ivSavedFiles, 1000, new FileSaveAction(this, 2));

        AppCompatImageView ivFormat = fileSaveBinding.ivFormat;
        AppUtils.setDebouncedClick(ivFormat, 1000, new FileSaveAction(this, 3));

        AppCompatImageView ivHome = fileSaveBinding.ivHome;
        AppUtils.setDebouncedClick(ivHome, 1000, new FileSaveAction(this, 4));
    }

    /**
     * Releases the shared AudioPlayer before switching screens; finish then removes this screen,
     * so back from MainActivity does not return here.
     */
    public final void openMainActivity() {
        MediaPlayer mpAudio = AudioPlayer.mediaPlayer;
        AudioPlayer.release();

        Intent intent = new Intent(this, MainActivity.class);
        Bundle extras = new Bundle();
        intent.putExtras(extras);
        startActivity(intent);
        finish();
    }

    /**
     * Always restarts from position 0: play-when-ready is set, the position is reset, then play is
     * called. Each step checks player for null, so without a player only the flags and the pause
     * icon change.
     */
    public final void startPlayback() {
        playbackStarted = true;
        paused = false;

        FileSaveBinding fileSaveBinding = getBinding();
        fileSaveBinding.btPlay.setImageResource(R.drawable.ic_pause);

        Player exoPlayer = player;
        if (exoPlayer != null) exoPlayer.setPlayWhenReady(true);
        Player exoPlayer2 = player;
        if (exoPlayer2 != null) exoPlayer2.seekTo(0L);
        Player exoPlayer3 = player;
        if (exoPlayer3 != null) exoPlayer3.play();
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        setContentView(getBinding().rootView);
        z(getBinding().toolbar);

        AppBarLayout appBarLayout = getBinding().appBarLayout;
        ConstraintLayout root = getBinding().rootView;

        AppUtils.applyWindowInsets(this, appBarLayout, root);

        // A missing extra becomes an empty string so the path fields are never null.
        String stringExtra = getIntent().getStringExtra("AudioPath");
        if (stringExtra == null) {
            stringExtra = "";
        }
        this.audioPath = stringExtra;

        String stringExtra2 = getIntent().getStringExtra("VideoPath");
        if (stringExtra2 == null) {
            stringExtra2 = "";
        }
        this.videoPath = stringExtra2;

        // A non-blank video path switches the screen to video mode.
        if (j_2.g0(this.videoPath).toString().length() > 0) {
            this.hasVideo = true;
        }

        // Must run after hasVideo is set, because setupUi reads it to pick the layout.
        setupUi();

        C_2.k(V_2.g(this), null, new SaveBlock(this, null), 3);
    }

    @Override
    public final void onDestroy() {
        // Pending handler work is dropped before the players are released, so nothing queued can
        // reach them afterwards.
        super.onDestroy();
        ((Handler) handler.getValue()).removeCallbacksAndMessages(null);

        ExoPlayer exoPlayer = player;
        if (exoPlayer != null) exoPlayer.release();
        // Nulling the field makes later null checks skip the released player.
        player = null;

        MediaPlayer mpAudio = AudioPlayer.mediaPlayer;
        AudioPlayer.release();
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // Key code 4 is KEYCODE_BACK, which goes through openMainActivity; false is returned for
        // every key.
        if (keyCode == 4) {
            openMainActivity();
        }
        return false;
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Only running playback is paused; setting paused keeps a repeated onPause from pausing
        // again.
        if (playbackStarted && !paused) {
            if (hasVideo) {
                FileSaveBinding fileSaveBinding = getBinding();
                fileSaveBinding.btPlay.setImageResource(R.drawable.ic_pause);
                paused = true;
                Player exoPlayer = player;
                if (exoPlayer != null) {
                    exoPlayer.pause();
                }
            } else {
                FileSaveBinding fileSaveBinding2 = getBinding();
                fileSaveBinding2.btPlay.setImageResource(R.drawable.ic_play);
                AudioPlayer.pause();
            }
            paused = true;
        }
    }
}
