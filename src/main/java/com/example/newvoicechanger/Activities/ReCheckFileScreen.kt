/*
 * Previews a recorded, imported or text-to-speech file before further editing. If VideoPath is
 * non-blank and the file exists, the video plays in ExoPlayer in the video section. Otherwise
 * AudioPath plays through the shared PlaybackController in the audio section. onCreate reads both
 * paths, builds the views through setupViews, and then launches ReCheckLoadCoroutine. setupViews
 * runs again from onResume when resumePending is set. isPlaying and wasPaused carry playback state
 * across onPause, and releasePlayer on destroy frees both players and clears queued main-thread
 * work.
 */
package com.example.newvoicechanger.Activities

import app.audio.PlaybackController
import app.audio.recheck.ActionRunnable
import app.audio.recheck.DialogDismissListener
import app.audio.recheck.LocaleBaseActivity
import app.audio.recheck.MultiActionLambda
import app.audio.recheck.PlayerEventListener
import app.audio.recheck.ReCheckFileClickListener
import screens.ReCheckLoadCoroutine
import app.audio.recheck.ScreenLambda
import app.effects.ApplyEffectsTextLambda
import listeners.ActivitySeekBarListener
import listeners.DialogConfirmListener
import app.factory.SeekBarListener
import app.trim.ProgressUpdater
import app.util.DispatchLambda
import app.audio.ProgressController
import app.audio.recheck.loadAudioCoroutine
import app.util2.applySystemBarPadding
import app.util2.getActivityString
import app.util2.hideView
import app.util2.setSafeClick
import app.util2.showView
import lambdas.ActivityResultHandler
import databinding.ReCheckFileBinding
import ads.InterstitialManager
import rewarded.BannerAdListener
import android.app.Dialog
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.view.KeyEvent
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import android.os.Looper
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import androidx.media3.common.MediaItem
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.exoplayer.DefaultRenderersFactory
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.ProgressiveMediaSource
import com.example.newvoicechanger.R
import kotlinx.coroutines.launch
import java.io.File

class ReCheckFileScreen : LocaleBaseActivity() {
    /**
     * Produced lazily by ScreenLambda index 0. setContentView in onCreate forces it first.
     */
    val binding: ReCheckFileBinding by lazy { ScreenLambda(0, this)() as ReCheckFileBinding }

    /**
     * Reset to false by setupViews and set true by startVideoPlayback. onPause only acts while
     * this is true.
     */
    var isPlaying = false
    /**
     * This is a Lazy object rather than a delegate, so callers must read it through .value.
     */
    val audioHolder = lazy { ScreenLambda(2, this)() as ProgressController }
    /**
     * When set, the next onResume clears it and rebuilds the screen through setupViews.
     */
    var resumePending = false
    @JvmField var audioPath = ""
    @JvmField var videoPath = ""
    var player: ExoPlayer? = null
    var hasVideo = false
    @JvmField var isVideo = false
    @JvmField var isOnStop = false
    var updateSeekBarRunnable: Runnable = Runnable {}
    /**
     * Lazy main-thread handler. releasePlayer removes all of its callbacks and messages by passing
     * a null token.
     */
    val handler = lazy { Handler(Looper.getMainLooper()) }
    var wasPaused = false
    /**
     * Chooses the label texts in setupViews. Only "import", "record" and "tts" change them; any
     * other value keeps the layout's text.
     */
    val sourceType: String by lazy { ScreenLambda(1, this)() as String }

    var trimConfig: InterstitialManager? = null
    var trimState: ActionRunnable? = null

    /**
     * Registered in a field initializer, so registration happens before the activity starts, as
     * the Activity Result API requires.
     */
    val resultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ActivityResultHandler(this, 17))
    @JvmField val activityLauncher = resultLauncher

    /**
     * The handler is cleared before release so queued runnables cannot reach a released player.
     * Nulling player also sends later onPause calls to the audio branch.
     */
    fun releasePlayer() {
        handler.value.removeCallbacksAndMessages(null)
        player?.release()
        player = null
        PlaybackController.release()


    }

    @Suppress("DEPRECATION")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        applySystemBarPadding(binding.appBarLayout, binding.root)
        audioPath = intent.getStringExtra("AudioPath") ?: ""
        videoPath = intent.getStringExtra("VideoPath") ?: ""
        // Blank paths count as no video. For example, "  " trims to "" and gives false.
        hasVideo = videoPath.trim().toString().isNotEmpty()
        isVideo = hasVideo
        setupViews()
        // Launched after setupViews so the coroutine starts with the views and player already in
        // place.
        lifecycleScope.launch(block = ReCheckLoadCoroutine(this@ReCheckFileScreen))
    }

    fun setupViews() {
        with(binding) {
            isPlaying = false
            wasPaused = false
            tvTitle.isSelected = true
            tvFileLabel.isSelected = true
            tvReEdit.isSelected = true
            tvFileNameType.isSelected = true
            tvRecordedAudio.isSelected = true
            tvFileAddedMsg.isSelected = true

            when (sourceType) {
                "import" -> {
                    tvRecordedAudio.text = getActivityString(R.string.imported_file)
                    tvFileAddedMsg.text =
                        getActivityString(R.string.imported_file_ready_for_advanced_editing)
                }

                "record" -> {
                    tvRecordedAudio.text = getActivityString(R.string.recorded_file)
                    tvFileAddedMsg.text =
                        getActivityString(R.string.recorded_file_ready_for_advanced_editing)
                }

                "tts" -> {
                    tvRecordedAudio.text = getActivityString(R.string.text_to_speech)
                    tvFileAddedMsg.text =
                        getActivityString(R.string.text_to_speech_ready_for_advanced_editing)
                }
            }

            // Needs both a non-blank path and an existing file. A missing video file falls back to
            // the audio branch even when hasVideo is true.
            if (hasVideo && File(videoPath).exists()) {

                audioSection.hideView()
                videoSection.showView()
                trimAudio.hideView()
                videoViewContainer.setBackgroundColor(Color.parseColor("#80000000"))
                // Any earlier player is released because setupViews can run again from onResume.
                player?.release()
                player =
                    ExoPlayer.Builder(this@ReCheckFileScreen).setRenderersFactory(
                        DefaultRenderersFactory(
                            this@ReCheckFileScreen
                        ).setEnableDecoderFallback(true)
                    ).build()

                player?.apply {
                    // The MIME type is fixed to MP4 whatever the file extension.
                    val mediaItem =
                        MediaItem.Builder().setUri(videoPath).setMimeType("application/mp4")
                            .build()
                    val dataSourceFactory = DefaultDataSource.Factory(this@ReCheckFileScreen)
                    val mediaSource = ProgressiveMediaSource.Factory(dataSourceFactory)
                        .createMediaSource(mediaItem)

                    setMediaItem(mediaItem)
                    prepare()
                    // Seeks to DEFAULT_POSITION (0 ms) before attaching the player to videoView
                    // and starting playback.
                    seekTo(DEFAULT_POSITION.toLong())
                    videoView.player = this
                    startVideoPlayback()

                    player?.addListener(
                        PlayerEventListener(
                            this@with, this, this@ReCheckFileScreen
                        )
                    )
                }

                // The video seek bar and the play button use listener variants 2 and 0. The audio
                // branch uses different variants.
                seekBarVideo.setOnSeekBarChangeListener(ActivitySeekBarListener(this@ReCheckFileScreen, 2))
                fbVideoControl.setOnClickListener(
                    ReCheckFileClickListener(
                        this@ReCheckFileScreen,
                        this@with,
                        0
                    )
                )
            } else {
                audioSection.showView()
                videoSection.hideView()
                setupAudioPlayback()
            }
            // Toolbar navigation goes to BannerAdListener index 1. The four buttons below use
            // ScreenLambda indexes 3 to 6 through setSafeClick with 1000 ms.
            toolbar.setNavigationOnClickListener(BannerAdListener(1))
            applyEffect.setSafeClick(1000L) { ScreenLambda(3, this@ReCheckFileScreen)() }

            btnNext.setSafeClick(1000L) { ScreenLambda(4, this@ReCheckFileScreen)() }

            trimAudio.setSafeClick(1000L) { ScreenLambda(5, this@ReCheckFileScreen)() }

            backPrevious.setSafeClick(1000L) { ScreenLambda(6, this@ReCheckFileScreen)() }

        }


    }

    /**
     * Each call restarts from DEFAULT_POSITION rather than resuming, and it sets isPlaying true
     * and wasPaused false first.
     */
    fun startVideoPlayback() {
        isPlaying = true
        wasPaused = false
        binding.fbVideoControl.setImageResource(R.drawable.ic_play_exo)
        player?.let { exoPlayer ->
            exoPlayer.setPlayWhenReady(true)
            exoPlayer.seekTo(DEFAULT_POSITION.toLong())
            exoPlayer.play()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs after super.onDestroy, so both players are freed once the activity is torn down.
        releasePlayer()
    }

    /**
     * The back key opens a full-screen exit confirmation instead of closing. Because the dialog is
     * not cancelable, only tvYes or tvNo can close it. Any exception while building it is ignored,
     * and the method returns false for every key.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            try {
                val dialog = Dialog(this@ReCheckFileScreen)
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                dialog.setCancelable(false)
                dialog.setCanceledOnTouchOutside(false)
                dialog.setContentView(R.layout.dialog_category_sticker_voice_exit)
                dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
                val layoutParams = WindowManager.LayoutParams()
                // Copies the existing window attributes before overriding width and height, so
                // other attributes are kept.
                layoutParams.copyFrom(dialog.window!!.attributes)
                layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
                layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT
                dialog.window!!.attributes = layoutParams
                if (!dialog.isShowing) {
                    dialog.show()
                    val tvYes = dialog.findViewById<TextView>(R.id.tvYes)
                    val tvNo = dialog.findViewById<TextView>(R.id.tvNo)
                    tvYes.setOnClickListener(DialogConfirmListener(dialog, this@ReCheckFileScreen))
                    tvNo.setOnClickListener(DialogDismissListener(dialog, 0))
                    dialog.show()
                }
            } catch (e: Exception) {
                // Exception intentionally left blank
            }
        }
        return false
    }


    fun setupAudioPlayback() {
        with(binding) {
            // Only the file name is shown; for example, "/a/b/rec.mp3" shows "rec.mp3".
            tvFileName.text = File(audioPath).name

            // createPlayer is called before the source path and the callbacks are assigned.
            PlaybackController.createPlayer()
            PlaybackController.errorCallback = ApplyEffectsTextLambda(this@ReCheckFileScreen, 2)
            PlaybackController.setSourcePath(audioPath)
            PlaybackController.completeCallback = DispatchLambda(this@with, 2)
            PlaybackController.prepareCallback = MultiActionLambda(0, this@with, this@ReCheckFileScreen)
            PlaybackController.seekCallback = ProgressUpdater(this@with, 1)
            seekBarAudio.setOnSeekBarChangeListener(SeekBarListener(2))
            fbAudioControl.setOnClickListener(
                ReCheckFileClickListener(
                    this@ReCheckFileScreen,
                    this@with,
                    1
                )
            )
        }
    }

    /**
     * Returns early when nothing is playing or playback is already paused, so repeated onPause
     * calls do nothing. A non-null ExoPlayer means the video branch is active; otherwise
     * PlaybackController is paused.
     */
    public override fun onPause() {
        super.onPause()
        if (!isPlaying || wasPaused) {
            return
        }
        if (player != null) {
            binding.fbVideoControl.setImageResource(R.drawable.ic_pause_exo)
            wasPaused = true
            player?.pause()

        } else {
            binding.fbAudioControl.setImageResource(R.drawable.shape_round_play_button)
            PlaybackController.pause()
        }

        // Set on both branches so the next onPause returns early.
        wasPaused = true


    }

    override fun onResume() {
        super.onResume()
        if (resumePending) {
            resumePending = false
            setupViews()
        }

    }

    /** Re-encodes the given audio to the preview's temp file and previews it. */
    suspend fun prepareTempAudio(path: String) {
        // The same path is passed as both string arguments. As a suspend function, this must be
        // called from a coroutine.
        loadAudioCoroutine(this, path, path)
    }

    companion object {
        /**
         * A start offset of 0 ms, used for the first seek and for every restart in
         * startVideoPlayback.
         */
        const val DEFAULT_POSITION = 0
    }


}
