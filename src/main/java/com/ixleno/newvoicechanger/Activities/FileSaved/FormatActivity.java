/*
 * Lets the user pick an output format and quality for a saved recording while previewing it.
 * onCreate reads the AudioPath and VideoPath extras. Video mode offers MP4 and MOV with an
 * ExoPlayer preview, while audio mode offers MP3, WAV and OGG with bitrate and sample-rate lists
 * and previews through the shared static AudioPlayer. selectedFormat and selectedBitrate hold the
 * current choice, the two radio-group listeners receive this activity, and the confirm menu item
 * starts SaveFormatBlock. Back goes through handleBack, which either shows a confirm-exit dialog
 * or releases playback and returns a canceled result with an empty path.
 */
package com.ixleno.newvoicechanger.Activities.FileSaved;

import A7.C_2;

import J.p_2;

import ads.AdController;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatRadioButton;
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
import androidx.media3.extractor.a_2;

import audio.AudioPlayer;

import base.BaseActivity;
import base.SeekBarChangeListener;

import bindings.FormatBinding;

import callbacks.CompletionListener;
import callbacks.PlaybackCallback;
import callbacks.SeekListener;

import com.ixleno.newvoicechanger.R;
import com.google.android.material.appbar.AppBarLayout;

import d7.i_2;

import filesaved.BitrateCheckListener;
import filesaved.FormatAction;
import filesaved.FormatPlayerListener;
import filesaved.HandlerFactory;
import filesaved.LoadFormatsBlock;
import filesaved.PendingSave;
import filesaved.SampleRateCheckListener;
import filesaved.SaveFormatBlock;
import filesaved.ViewClickListener;

import h.g_2;

import java.io.File;

import listeners.DebounceClickListener;
import listeners.DialogConfirmListener;
import listeners.DialogDismissListener;
import listeners.IntClickListener;

import progress.ProgressUpdater;

import utils.AppUtils;

import y7.j_2;

public final class FormatActivity extends BaseActivity {
    public static final int DEFAULT_STATE;

    static {
        DEFAULT_STATE = 0;
    }

    /**
     * getBinding casts the value from this holder to FormatBinding, so what FormatAction with
     * argument 0 produces must be of that type.
     */
    public final i_2 binding = p_2.m(new FormatAction(this, 0));
    public String audioPath = "", videoPath = "";
    /**
     * Single-empty-entry placeholders until onCreate fills them by mode: two or three formats, and
     * three entries in each quality list.
     */
    public String[] formats = new String[]{""};
    public String[] bitrates = new String[]{""};
    public String[] secondaryBitrates = new String[]{""};
    public String[] sampleRates = new String[]{""};

    /**
     * These defaults match audio mode; video mode switches selectedFormat to MP4, and
     * selectedBitrate starts at 128k in both modes.
     */
    public String selectedFormat = "MP3";
    public String selectedBitrate = "128k";
    public boolean hasVideo;
    public ExoPlayer player;
    public AdController adController;
    /**
     * playing is set by startPlayback and, together with paused, decides whether onPause has
     * anything to pause.
     */
    public boolean playing, paused;
    public final i_2 resultHolder = p_2.m(new FormatAction(this, 2));
    public PendingSave pendingSave;
    /**
     * Picks handleBack's path: true shows the confirm dialog, while false, its default, leaves the
     * screen at once.
     */
    public boolean showConfirmDialog;
    /**
     * Cleared of all callbacks and messages on handleBack's leaving path.
     */
    public final i_2 mainHandler = p_2.m(HandlerFactory.FORMAT_HANDLER);
    public final g_2 activityLauncher = (g_2) u(new U_2(3), new a_2(13));

    public final FormatBinding getBinding() {
        return (FormatBinding) this.binding.getValue();
    }

    public final void handleBack() {
        // Either confirm leaving in a dialog, or release playback and return an empty result.
        if (showConfirmDialog) {
            // Any exception while building or showing the dialog is caught and ignored, leaving
            // the screen as it was.
            try {
                Dialog dialog = new Dialog(this);
                // Feature 1 is FEATURE_NO_TITLE, so only the custom layout is shown.
                dialog.requestWindowFeature(1);
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                dialog.setContentView(R.layout.dialog_confirm_exit);

                Window window = dialog.getWindow();
                if (window != null) {
                    window.setBackgroundDrawableResource(android.R.color.transparent);
                }

                WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
                Window window2 = dialog.getWindow();
                // The current attributes are copied first so other window settings survive; -1 is
                // MATCH_PARENT for both sides, making the dialog fill the screen.
                layoutParams.copyFrom(window2.getAttributes());
                layoutParams.width = -1;
                layoutParams.height = -1;

                Window window3 = dialog.getWindow();
                window3.setAttributes(layoutParams);

                if (!dialog.isShowing()) {
                    dialog.show();

                    View findViewById = dialog.findViewById(R.id.tvMessage);
                    TextView tvMessage = (TextView) findViewById;

                    View findViewById2 = dialog.findViewById(R.id.tvNo);
                    TextView tvNo = (TextView) findViewById2;

                    View findViewById3 = dialog.findViewById(R.id.tvYes);
                    TextView tvYes = (TextView) findViewById3;

                    tvMessage.setText(AppUtils.getString(this, R.string.confirm_discard));

                    // No only dismisses the dialog; Yes is handed both the activity and the
                    // dialog.
                    tvNo.setOnClickListener(new DialogDismissListener(dialog, 7));
                    tvYes.setOnClickListener(new DialogConfirmListener(this, dialog, 3));
                }
            } catch (Exception ignored) {
            }
        } else {
            ((Handler) mainHandler.getValue()).removeCallbacksAndMessages(null);

            // Released and nulled here so onDestroy's own release finds nothing left to release.
            ExoPlayer exoPlayer = player;
            if (exoPlayer != null) exoPlayer.release();
            player = null;

            MediaPlayer mpAudio = AudioPlayer.mediaPlayer;
            // The shared AudioPlayer is released on this path; onDestroy in this class releases
            // only the ExoPlayer.
            AudioPlayer.release();

            Intent intent = new Intent();
            intent.putExtra("path", "");
            // Result code 0 is RESULT_CANCELED, so the caller receives a canceled result whose
            // path extra is empty.
            setResult(0, intent);
            finish();
        }
    }

    /**
     * Restarts from 0 with the same set-ready, seek, play sequence and per-step null checks; only
     * playing is set, and paused keeps its value.
     */
    public final void startPlayback() {
        playing = true;
        FormatBinding binding = getBinding();
        binding.btPlay.setImageResource(R.drawable.ic_pause);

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

        FormatBinding binding = getBinding();
        setContentView(binding.rootView);
        z(binding.toolbar);

        AppBarLayout appBarLayout = binding.appBarLayout;
        ConstraintLayout root = binding.rootView;

        AppUtils.applyWindowInsets(this, appBarLayout, root);

        // Null extras become empty strings so the path fields are never null.
        String audioExtra = getIntent().getStringExtra("AudioPath");
        if (audioExtra == null) audioExtra = "";
        this.audioPath = audioExtra;

        String videoExtra = getIntent().getStringExtra("VideoPath");
        if (videoExtra == null) videoExtra = "";
        this.videoPath = videoExtra;

        // A non-blank video path switches the screen to video mode.
        if (j_2.g0(this.videoPath).toString().length() > 0) {
            this.hasVideo = true;
        }

        FormatBinding fb = getBinding();
        fb.toolbar.setNavigationOnClickListener(new IntClickListener(15, this));

        // If hasVideo is true but the file is missing, this branch does nothing: the lists keep
        // their empty placeholder, selectedFormat stays MP3 and player stays null.
        if (this.hasVideo) {
            File videoFile = new File(this.videoPath);
            if (videoFile.exists()) {
                ConstraintLayout audioSeekbarSection = fb.audioSeekbarSection;
                AppUtils.gone(audioSeekbarSection);

                ConstraintLayout videoSeekbarSection = fb.videoSeekbarSection;
                AppUtils.visible(videoSeekbarSection);

                AppCompatImageView btPlay = fb.btPlay;
                AppUtils.invisible(btPlay);

                String formatText = AppUtils.getString(this, R.string.format);
                fb.tvFormatTitle.setText(formatText);

                // The radio buttons below read formats[0] and formats[1], so this array needs at
                // least two entries.
                this.formats = new String[]{"MP4", "MOV"};
                this.bitrates = new String[]{"128kbps", "192kbps", "320kbps"};
                this.secondaryBitrates = new String[]{"128kbps", "192kbps", "320kbps"};
                this.sampleRates = new String[]{"128kbps", "192kbps", "320kbps"};

                this.selectedFormat = "MP4";
                this.selectedBitrate = "128k";

                View findViewById = findViewById(R.id.rbFormat1);
                AppCompatRadioButton rbPrimary = (AppCompatRadioButton) findViewById;

                View findViewById2 = findViewById(R.id.rbFormat2);
                AppCompatRadioButton rbSecondary = (AppCompatRadioButton) findViewById2;

                View findViewById3 = findViewById(R.id.rbFormat3);
                AppCompatRadioButton rbTertiary = (AppCompatRadioButton) findViewById3;

                // Video offers only two formats, so the third option is hidden.
                rbPrimary.setText(this.formats[0]);
                rbSecondary.setText(this.formats[1]);
                // Hidden rather than removed, so rbTertiary still exists for the check calls that
                // follow.
                AppUtils.gone(rbTertiary);

                FormatBinding fb2 = getBinding();
                RadioGroup rgFormat = fb2.rgFormat;
                // Each check replaces the previous selection, and the final setChecked(true) on
                // the first button settles it, so MP4 ends selected, matching selectedFormat.
                // These run before the group listeners are attached below, so neither listener
                // sees them.
                rgFormat.check(rbPrimary.getId());
                rgFormat.check(rbSecondary.getId());
                rgFormat.check(rbTertiary.getId());
                rbPrimary.setChecked(true);

                ConstraintLayout audioSection = fb.audioSection;
                AppUtils.gone(audioSection);

                ConstraintLayout videoSection = fb.videoSection;
                AppUtils.visible(videoSection);

                AppCompatImageView fullScreen = fb.fullScreen;
                AppUtils.visible(fullScreen);

                // Black at alpha 0x80, about half opacity, dims the video area; audio mode sets
                // the overlay to 0, fully transparent.
                fb.overlay.setBackgroundColor(Color.parseColor("#80000000"));

                // Decoder fallback lets the renderer try another decoder when the preferred one
                // fails to initialise.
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

                    // The item is set, prepared and reset to 0 before the PlayerView receives it
                    // and startPlayback begins playing.
                    exoPlayer.setMediaItem(mediaItem);
                    exoPlayer.prepare();
                    exoPlayer.seekTo(0);
                    fb.playerView.setPlayer(exoPlayer);
                    startPlayback();

                    exoPlayer.addListener(new FormatPlayerListener(fb, exoPlayer, this));
                }

                SeekBarChangeListener seekChangeListener = new SeekBarChangeListener(3, this);
                fb.videoSeekBar.setOnSeekBarChangeListener(seekChangeListener);

                btPlay.setOnClickListener(new ViewClickListener(this, fb, 0));

                AppUtils.setDebouncedClick(fullScreen, 1000, new DebounceClickListener(fb, 6, this));
            }
        } else {
            ConstraintLayout audioSeekbarSection = fb.audioSeekbarSection;
            AppUtils.visible(audioSeekbarSection);

            ConstraintLayout videoSeekbarSection = fb.videoSeekbarSection;
            AppUtils.gone(videoSeekbarSection);

            AppCompatImageView btPlay = fb.btPlay;

            // Three audio formats with three entries per quality list; selectedFormat MP3 matches
            // formats[0].
            this.formats = new String[]{"MP3", "WAV", "OGG"};
            this.bitrates = new String[]{"128kbps", "192kbps", "320kbps"};
            this.secondaryBitrates = new String[]{"128kbps", "160kbps", "256kbps"};
            this.sampleRates = new String[]{"44.1khz", "48khz", "96khz"};

            this.selectedFormat = "MP3";
            this.selectedBitrate = "128k";

            ConstraintLayout audioSection = fb.audioSection;
            AppUtils.visible(audioSection);

            ConstraintLayout videoSection = fb.videoSection;
            AppUtils.gone(videoSection);

            AppCompatImageView fullScreen = fb.fullScreen;
            AppUtils.gone(fullScreen);

            fb.overlay.setBackgroundColor(0);

            // An empty or missing path yields an empty name and, from length(), a size of 0.
            String audioFileName = new File(this.audioPath).getName();
            fb.tvFileName.setText(audioFileName);

            File audioFile = new File(this.audioPath);
            String audioSize = AppUtils.formatFileSize(audioFile.length());
            fb.tvFileSize.setText(audioSize);

            // Reset before load so the shared player starts clean for this file.
            AudioPlayer.reset();

            AudioPlayer.load(this.audioPath);
            // Static listeners on AudioPlayer, so these replace whatever FileSaveActivity or any
            // other screen installed.
            AudioPlayer.progressListener = new ProgressUpdater(9, fb);
            AudioPlayer.playbackListener = new PlaybackCallback(fb, 4, this);
            AudioPlayer.completionListener = new CompletionListener(3, fb);

            SeekListener seekListener = new SeekListener(3);
            fb.audioSeekBar.setOnSeekBarChangeListener(seekListener);

            MediaPlayer mpAudio = AudioPlayer.mediaPlayer;
            // getDuration is in milliseconds; with no MediaPlayer the label is formatted from 0.
            int duration = mpAudio != null ? mpAudio.getDuration() : 0;
            String timeFormat = AudioPlayer.formatDuration(duration);
            fb.tvDuration.setText(timeFormat);

            btPlay.setOnClickListener(new ViewClickListener(this, fb, 1));
        }

        // Attached after either mode's setup, so the initial selections made above reach neither
        // listener; this one also gets the binding.
        BitrateCheckListener bitrateCheckListener = new BitrateCheckListener(this, fb);
        fb.rgFormat.setOnCheckedChangeListener(bitrateCheckListener);

        SampleRateCheckListener sampleRateCheckListener = new SampleRateCheckListener(this);
        fb.rgQuality.setOnCheckedChangeListener(sampleRateCheckListener);

        // Started only once the format lists and defaults for the chosen mode are in place.
        C_2.k(V_2.g(this), null, new LoadFormatsBlock(this, null), 3);
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        // Adds the confirm action that onOptionsItemSelected acts on.
        menuInflater.inflate(R.menu.menu_confirm, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // Key code 4 is KEYCODE_BACK; false is returned whether or not handleBack ran.
        if (keyCode == 4) handleBack();
        return false;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        // Logs the current choice, then starts SaveFormatBlock with this activity; true marks the
        // item handled, and any other item falls through to the default handling.
        if (menuItem.getItemId() == R.id.menu_confirm_action) {
            Log.e("TAG", "Formatt -->" + this.selectedFormat + " " + "\n " + "Bitrate -->" + this.selectedBitrate);
            C_2.k(V_2.g(this), null, new SaveFormatBlock(this, null), 3);
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public final void onDestroy() {
        // Releases the ExoPlayer before super.onDestroy and nulls it so later null checks skip it.
        ExoPlayer exoPlayer = player;
        if (exoPlayer != null) exoPlayer.release();
        player = null;
        super.onDestroy();
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Only running playback is paused, and setting paused keeps a repeated onPause from
        // pausing twice; both modes switch the button to the play icon.
        if (playing && !paused) {
            if (hasVideo) {
                FormatBinding binding = getBinding();
                binding.btPlay.setImageResource(R.drawable.ic_play);
                paused = true;
                Player exoPlayer = player;
                if (exoPlayer != null) exoPlayer.pause();
            } else {
                FormatBinding binding2 = getBinding();
                binding2.btPlay.setImageResource(R.drawable.ic_play);
                AudioPlayer.pause();
            }
            paused = true;
        }
    }
}
