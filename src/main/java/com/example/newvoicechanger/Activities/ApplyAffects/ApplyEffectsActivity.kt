/*
 * Plays a recorded audio file through a switchable effect preset, optionally alongside a muted
 * video, and exports the result. onCreate creates the AudioEffect for the "AudioPath" extra, runs
 * LoadEffectsJob off the main thread and then builds the tabs, while two other coroutines load
 * ads. setupPlayers wires the video player, seek bar and buttons, and fills the shared effects
 * list. selectEffect pushes a preset's values into audioPlayer and, after its first call, resumes
 * playback. Play state is kept in three places that must change together: the btPlay tag ("play"
 * or "pause"), currentEffect.isPlaying and audioPlayer.playing; btPlay, pausePlayback and
 * selectEffect each update them.
 */
package com.example.newvoicechanger.Activities.ApplyAffects

import app.util2.applyIconTint
import app.util2.getActivityDrawable
import app.util2.getActivityString
import app.util2.getFileDuration
import app.util2.hasInternetCapability
import app.util2.hideView
import app.util2.lastToast
import app.util2.scanMediaFile
import app.util2.setSafeClick
import app.util2.showView
import databinding.EditorBinding
import ads.InterstitialManager
import app.audio.recheck.LocaleBaseActivity
import app.effects.AudioEffect
import app.effects.EffectInfo
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import app.effects.ApplyEffectsTextLambda
import app.effects.loadInterstitialAd
import app.effects.loadNativeApplyAd
import app.effects.prepareEffectsOutput
import app.effects.setupTabs
import app.effects.LoadEffectsJob
import kotlin.jvm.internal.Ref
import com.bumptech.glide.load.engine.DiskCacheStrategy
import app.effects.ApplyEffectsResultHandler
import app.effects.LoggingPlayerListener
import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.media.MediaPlayer
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import android.widget.Toast
import androidx.core.net.toUri
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.lifecycle.lifecycleScope
import androidx.media3.common.MediaItem
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.exoplayer.DefaultRenderersFactory
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.ProgressiveMediaSource
import com.arthenica.ffmpegkit.FFmpegKit
import com.arthenica.ffmpegkit.ReturnCode
import com.bumptech.glide.Glide
import com.example.newvoicechanger.Activities.InAppScreen
import com.example.newvoicechanger.R
import com.un4seen.bass.BASS
import java.io.File
import java.util.ArrayList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Expects the "AudioPath" intent extra and optionally "VideoPath"; a blank video path gives the
 * audio-only layout.
 */
class ApplyEffectsActivity : LocaleBaseActivity() {

    /**
     * Companion members are per process, so every instance of this activity shares them.
     */
    companion object {
        /**
         * Read by position in selectEffect. setupPlayers appends presets with ids 0 to 11 in
         * order, so while the list starts out empty each entry's position equals its id.
         */
        val effects = ArrayList<EffectInfo>()
        val handlerHolder by lazy { Handler(Looper.getMainLooper()) }
    }

    /**
     * The getter is renamed on the JVM so that the explicit getBinding() below does not clash with
     * it; the first access inflates the layout, in onCreate.
     */
    @get:JvmName("editorBinding")
    val binding: EditorBinding by lazy { EditorBinding.inflate(layoutInflater) }
    /**
     * Set in onCreate. toString on the nullable extra turns a missing extra into the text "null"
     * rather than an empty string.
     */
    var audioPath = ""
    @get:JvmName("videoPathValue")
    val videoPath by lazy { intent.getStringExtra("VideoPath") ?: "" }
    /**
     * Set only by setupPlayers. It decides whether seek-bar drags and btCut taps drive exoPlayer
     * or audioPlayer.
     */
    var hasVideo = false
    @JvmField
    var durationMs: Long = 0L
    var isPrepared = false
    /**
     * The first selectEffect call only clears this flag and does not start playback; later calls
     * start playback.
     */
    var isFirstPlay = true
    @JvmField
    var audioPlayer: AudioEffect? = null
    @JvmField
    var currentEffect: EffectInfo? = null
    @JvmField
    var exoPlayer: ExoPlayer? = null
    /**
     * Becomes true at the first selectEffect call that starts playback. handleExit then asks for
     * confirmation instead of finishing at once.
     */
    private var isAdShown = false
    /**
     * Background music from loadAudio, kept separate from the effect stream.
     */
    var mediaPlayer: MediaPlayer? = null
    var musicPath = ""
    var interstitialManager: InterstitialManager? = null

    /**
     * Launchers are registered in property initializers because registerForActivityResult must be
     * called before the activity is started. The two handled launchers share
     * ApplyEffectsResultHandler and differ only in the integer they pass.
     */
    val mediaLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ApplyEffectsResultHandler(this, 0))
    /**
     * The cut and full-screen launchers ignore their results.
     */
    val cutLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { }
    val inAppLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ApplyEffectsResultHandler(this, 1))
    val fullScreenLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { }

    /** The preset in use (read by the effect player's tick handler). */
    val selectedEffect: EffectInfo? get() = currentEffect

    /**
     * Explicit getters under the plain JVM names; they work only because the JvmName annotations
     * above rename the generated property getters.
     */
    fun getBinding(): EditorBinding = binding

    fun getVideoPath(): String = videoPath

    /**
     * Delegates to the prepareEffectsOutput extension on lifecycleScope, so the work is tied to
     * this activity's lifecycle; the save button calls it with the current preset.
     */
    fun applyEffectInBackground(effect: EffectInfo) = lifecycleScope.prepareEffectsOutput(this, effect)

    /**
     * Blocks until FFmpeg finishes, so callers must run it off the main thread, as applyEffect
     * does on Dispatchers.IO. It takes the video stream of the first input unchanged and encodes
     * the audio of the second input to AAC at 128 kbit/s. The output container follows the
     * extension of outputPath.
     */
    fun mergeAudioVideo(videoFile: File, audioFile: File, outputPath: String) {
        val command =
            arrayOf(
                "-i",
                videoFile.toString(),
                "-i",
                audioFile.toString(),
                "-map",
                "0:v",
                "-map",
                "1:a",
                "-c:v",
                "copy",
                "-c:a",
                "aac",
                "-b:a",
                "128k",
                outputPath
            )
        // executeWithArguments is synchronous and returns the finished session, so the return code
        // can be read at once.
        val session = FFmpegKit.executeWithArguments(command)
        // Only a successful file is passed to the media scanner. A cancelled session ends
        // silently, and any other result is logged with its state, code and stack trace.
        if (ReturnCode.isSuccess(session.returnCode)) {
            scanMediaFile(outputPath) { _, _ -> }
        } else if (!ReturnCode.isCancel(session.returnCode)) {
            Log.e(
                "TAG", String.format(
                    "Command failed with state %s and rc %s.%s",
                    session.state,
                    session.returnCode,
                    session.failStackTrace
                )
            )
        }
    }

    /**
     * Swaps the background track. The old player is reset and released first, so at most one
     * MediaPlayer holds resources. If MediaPlayer.create fails, the field stays null and the apply
     * block is skipped.
     */
    fun loadAudio(path: String) {
        musicPath = path
        mediaPlayer?.apply {
            reset()
            release()
            mediaPlayer = null
        }
        mediaPlayer = MediaPlayer.create(this, path.toUri())
        // The track loops at 40% volume. It starts on its own only if effect playback is running,
        // shown by the btPlay tag "play".
        mediaPlayer?.apply {
            isLooping = true
            setVolume(0.4f, 0.4f)
            if (binding.btPlay.getTag() == "play" && !isPlaying) {
                start()
            }
        }
    }

    /**
     * Playback is paused before the purchase screen opens. Its result comes back through
     * ApplyEffectsResultHandler with 1.
     */
    fun openInAppScreen() {
        if (hasInternetCapability()) {
            pausePlayback()
            inAppLauncher.launch(
                Intent(
                    this@ApplyEffectsActivity,
                    InAppScreen::class.java
                )
            )
        } else {
            val message = getActivityString(R.string.no_internet_connection)
            // The previous toast is cancelled first so repeated taps while offline don't queue up
            // messages.
            lastToast?.cancel()
            lastToast = Toast.makeText(this, message, Toast.LENGTH_SHORT)
            lastToast?.show()
        }
    }

    /**
     * Returns the Job that fills the presets, so a caller can wait until effects is populated
     * before indexing it.
     */
    fun setupPlayers(): Job {
        with(binding) {
            // Consume touches so the views underneath stay inactive while the ad text is shown
            showAdTextLyt.setOnTouchListener { _, _ -> true }
            // A blank or whitespace-only path counts as no video.
            if (videoPath.trim().isNotEmpty()) {
                hasVideo = true
                try {
                    // The background image is loaded into btCut without disk caching; a load
                    // failure is only printed and does not stop setup.
                    Glide.with(applicationContext)
                        .asDrawable()
                        .load(R.drawable.bg_audio_effects)
                        .centerCrop()
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .into(btCut)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                overlayLayout.setBackgroundColor(Color.parseColor("#60000000"))
                videoSection.showView()
                // Decoder fallback lets the player try another decoder when the preferred one
                // fails to initialise.
                exoPlayer = ExoPlayer.Builder(this@ApplyEffectsActivity)
                    .setRenderersFactory(
                        DefaultRenderersFactory(this@ApplyEffectsActivity)
                            .setEnableDecoderFallback(true)
                    )
                    .build()
                // Controls switch to white to stay readable over the video area.
                btPlay.applyIconTint()
                progressText.setTextColor(Color.WHITE)
                durationText.setTextColor(Color.WHITE)
                exoPlayer?.let { player ->
                    val videoUri = videoPath.toUri()
                    // The MIME type is fixed to MP4 whatever the file extension is.
                    val mimeType =
                        "application/mp4"

                    val mediaItem = MediaItem.Builder()
                        .setUri(videoUri)
                        .setMimeType(mimeType)
                        .build()

                    // Diagnostic logs of the path, whether the file exists and its size, to help
                    // trace playback failures.
                    Log.e("TAG", "VideoPath: $videoPath")
                    Log.e("TAG", "Video is Exist: ${File(videoPath).exists()}")
                    Log.e("TAG", "Video Length: ${File(videoPath).length()}")

                    val dataSourceFactory = DefaultDataSource.Factory(this@ApplyEffectsActivity)

                    val mediaSource = ProgressiveMediaSource.Factory(dataSourceFactory)
                        .createMediaSource(mediaItem)


                    // The player is prepared and rewound to 0. Its volume is 0, so only the effect
                    // audio is heard and the video serves as the picture.
                    player.setMediaItem(mediaItem)

                    player.prepare()
                    player.seekTo(0)
                    playerView.setPlayer(player)
                    player.volume = 0.0f
                    player.addListener(LoggingPlayerListener())
                }

                // The video layout gets a fixed-height container; the audio-only layout below
                // wraps its content.
                mediaContainer.updateLayoutParams {
                    height = resources.getDimension(R.dimen._150sdp).toInt()
                }
            } else {
                videoSection.hideView()
                mediaContainer.updateLayoutParams {
                    height = ViewGroup.LayoutParams.WRAP_CONTENT
                }
            }

            // The text lambda gets minutes, seconds and an "mm:ss" string; for example, 125000 ms
            // gives 2, 5 and "02:05".
            durationMs = getFileDuration(File(audioPath))
            ApplyEffectsTextLambda(this@ApplyEffectsActivity, 0)(durationMs / 60000, durationMs / 1000 % 60, "%02d:%02d".format(durationMs / 60000, durationMs / 1000 % 60))
            seekBar.apply {
                progress = 0
                // The maximum is in whole seconds: 125000 ms gives 125. Any remaining milliseconds
                // are dropped.
                max = durationMs.toInt() / 1000
                setOnSeekBarChangeListener(object : android.widget.SeekBar.OnSeekBarChangeListener {
                    override fun onProgressChanged(seekBar: android.widget.SeekBar?, progress: Int, fromUser: Boolean) {
                        // Only user drags seek, so progress set from code does not feed back into
                        // the players. The video seeks to progress × 1000 ms, and audioPlayer
                        // receives the raw progress value.
                        if (fromUser) {
                            if (hasVideo) {
                                exoPlayer?.seekTo((progress * 1000).toLong())
                            }
                            audioPlayer?.seekTo(progress)
                        }
                    }
                    override fun onStartTrackingTouch(seekBar: android.widget.SeekBar?) {}
                    override fun onStopTrackingTouch(seekBar: android.widget.SeekBar?) {}
                })
            }

            // Navigation goes through the back dispatcher, the same as a system back press.
            toolbar.setNavigationOnClickListener { onBackPressedDispatcher.onBackPressed() }

            // Taps within 1000 ms are ignored, and so are taps while the ad text overlay is up.
            // With video, a tap toggles the video player. Without video, a tap only starts a
            // stopped effect stream and never pauses it.
            btCut.setSafeClick(1000L) {
                if (showAdTextLyt.isVisible) return@setSafeClick
                if (hasVideo) {
                    if (exoPlayer?.isPlaying == true) {
                        exoPlayer?.pause()
                    } else {
                        exoPlayer?.play()
                    }
                } else {
                    if (audioPlayer?.playing == false) {
                        audioPlayer?.let { player ->
                            player.playing = true
                            // A BASS handle of 0 means no stream exists, so the channel is started
                            // only when a stream is present.
                            if (player.channel != 0) {
                                BASS.BASS_ChannelPlay(
                                    player.channel,
                                    false
                                )
                            }
                            // Posts message 0 to the player's handler, the same step btPlay and
                            // selectEffect take right after starting the channel.
                            player.handler.sendEmptyMessage(0)
                        }
                    }
                }
            }

            // The tag records state: "play" means playback is running, so a tap pauses it.
            // Otherwise the tap switches to the pause icon, sets the tag to "play" and starts both
            // the effect stream and the video.
            btPlay.setOnClickListener {
                if (showAdTextLyt.isVisible) return@setOnClickListener

                if (audioPlayer == null) return@setOnClickListener

                if (btPlay.getTag() == "play") {
                    exoPlayer?.pause()
                    pausePlayback()
                    return@setOnClickListener
                } else {
                    btPlay.setImageDrawable(
                        getActivityDrawable(R.drawable.pause_icon
                        )
                    )
                    btPlay.setTag("play")

                    audioPlayer?.let { player ->
                        player.playing = true
                        if (player.channel != 0) {
                            BASS.BASS_ChannelPlay(
                                player.channel,
                                false
                            )
                        }
                        player.handler.sendEmptyMessage(0)
                    }
                    exoPlayer?.play()

                    // Marking the preset as playing is what lets a later pausePlayback act. With
                    // no preset selected, that later pause does nothing.
                    currentEffect?.isPlaying = true

                    return@setOnClickListener
                }
            }

            // Debounced like btCut. Nothing happens until selectEffect has chosen a preset.
            save.setSafeClick(1000L) {
                currentEffect?.let { applyEffectInBackground(it) }
            }

            // The presets are built on Dispatchers.Default and appended to the shared companion
            // list. Each one is made from an id, an image, a localized name, four flags and six
            // numeric values, passed by position to EffectInfo.
            return lifecycleScope.launch {
                withContext(Dispatchers.Default) {
                    effects.add(
                        EffectInfo(
                            0,
                            R.drawable.scream_ex_list_img,
                            getActivityString(R.string.robot
                            ),
                            false,
                            false,
                            false,
                            false,
                            0f,
                            0f,
                            0f,
                            0f,
                            0.4f,
                            0f
                        )
                    )
                    effects.add(
                        EffectInfo(
                            1,
                            R.drawable.intense_wave_ex_list_img,
                            getActivityString(R.string.intense_wave
                            ),
                            false,
                            false,
                            true,
                            false,
                            52.01f,
                            8.01f,
                            12.46f,
                            0.29f,
                            0f,
                            0f
                        )
                    )
                    effects.add(
                        EffectInfo(
                            2,
                            R.drawable.hard_drop_ex_list_img,
                            getActivityString(R.string.hard_drop
                            ),
                            false,
                            true,
                            false,
                            false,
                            54f,
                            7f,
                            5f,
                            0f,
                            0f,
                            0f
                        )
                    )
                    effects.add(
                        EffectInfo(
                            3,
                            R.drawable.echo_hall_ex_list_img,
                            getActivityString(R.string.echo
                            ),
                            false,
                            false,
                            false,
                            true,
                            0f,
                            0f,
                            0f,
                            0f,
                            0f,
                            0.6f
                        )
                    )
                    effects.add(
                        EffectInfo(
                            4,
                            R.drawable.lounge_chill_ex_list_img,
                            getActivityString(R.string.lounge_chill
                            ),
                            false,
                            false,
                            false,
                            false,
                            47.89f,
                            5.66f,
                            0.13f,
                            0f,
                            0f,
                            0f
                        )
                    )
                    effects.add(
                        EffectInfo(
                            5,
                            R.drawable.power_source_ex_list_img,
                            getActivityString(R.string.power
                            ),
                            false,
                            false,
                            false,
                            false,
                            24.16f,
                            6.26f,
                            19.17f,
                            0.67f,
                            0.6f,
                            0f
                        )
                    )
                    effects.add(
                        EffectInfo(
                            6,
                            R.drawable.energy_beam_ex_list_img,
                            getActivityString(R.string.energy
                            ),
                            false,
                            true,
                            true,
                            false,
                            58.45f,
                            5.16f,
                            2.35f,
                            0.77f,
                            0.6f,
                            0.7f
                        )
                    )
                    effects.add(
                        EffectInfo(
                            7,
                            R.drawable.biohaze_ex_list_img,
                            getActivityString(R.string.biohaze
                            ),
                            false,
                            true,
                            false,
                            true,
                            40.73f,
                            10.53f,
                            4.28f,
                            0.24f,
                            0.6f,
                            0f
                        )
                    )
                    effects.add(
                        EffectInfo(
                            8,
                            R.drawable.el_gringo_ex_list_img,
                            getActivityString(R.string.gringo
                            ),
                            false,
                            true,
                            false,
                            false,
                            38.48f,
                            8.38f,
                            8.38f,
                            0f,
                            0f,
                            0f
                        )
                    )
                    effects.add(
                        EffectInfo(
                            9,
                            R.drawable.mera_shot_ex_list_img,
                            getActivityString(R.string.meera_shot
                            ),
                            false,
                            false,
                            false,
                            true,
                            30.3f,
                            6.84f,
                            18.53f,
                            0.44f,
                            0f,
                            0.5f
                        )
                    )
                    effects.add(
                        EffectInfo(
                            10,
                            R.drawable.brutus_ex_list_img,
                            getActivityString(R.string.brutus
                            ),
                            false,
                            false,
                            false,
                            false,
                            24.5f,
                            6.61f,
                            15.18f,
                            1.34f,
                            0.7f,
                            0f
                        )
                    )
                    effects.add(
                        EffectInfo(
                            11,
                            R.drawable.rss_defect_ex_list_img,
                            getActivityString(R.string.rss_defect
                            ),
                            false,
                            true,
                            false,
                            false,
                            60.16f,
                            4f,
                            4f,
                            0.11f,
                            0.7f,
                            0f
                        )
                    )
                }
            }
        }
    }

    /**
     * Back acts only when neither the ad text nor the native ad layout is visible; otherwise it is
     * ignored. Once a playback has started from selectEffect, a confirmation dialog is shown;
     * before that, the effect is stopped and released and the activity finishes at once.
     */
    fun handleExit() {
        with(binding) {
            if (showAdTextLyt.visibility == View.GONE && nativeAdLayout.rootLayout.visibility == View.GONE) {
                if (isAdShown) {
                    try {
                        // The dialog can't be cancelled by back or by an outside tap, so only its
                        // two buttons close it.
                        val dialog = Dialog(this@ApplyEffectsActivity)
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                        dialog.setCancelable(false)
                        dialog.setCanceledOnTouchOutside(false)
                        dialog.setContentView(R.layout.popup_exit)
                        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)

                        val layoutParams = WindowManager.LayoutParams()
                        // The window attributes are copied and then stretched to full width and
                        // height, so the transparent-background layout fills the screen.
                        layoutParams.copyFrom(dialog.window!!.attributes)
                        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
                        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT
                        dialog.window!!.attributes = layoutParams

                        if (!dialog.isShowing) {
                            dialog.show()
                            val tvExit: TextView = dialog.findViewById(R.id.tv_exit_popup)
                            val btnNo: TextView = dialog.findViewById(R.id.btn_no_popup)
                            val btnYes: TextView = dialog.findViewById(R.id.btn_yes_popup)

                            tvExit.text =
                                getActivityString(R.string.exit_audio_message)

                            btnNo.setOnClickListener {
                                dialog.dismiss()
                            }

                            // Yes stops, resets and releases the effect player. Errors there are
                            // swallowed so that finish() always runs.
                            btnYes.setOnClickListener {
                                try {
                                    dialog.dismiss()
                                    audioPlayer?.let { player ->
                                        player.stopEffect()
                                        player.reset()
                                        player.release()
                                    }
                                } catch (e: Exception) {
                                }
                                finish()
                            }
                        }
                    } catch (e: Exception) {
                    }
                } else {
                    // No confirmation here. Cleanup errors are printed, and the activity finishes
                    // either way.
                    try {
                        audioPlayer?.stopEffect()
                        audioPlayer?.reset()
                        audioPlayer?.release()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    finish()
                }
            }
        }
    }

    /**
     * Does nothing unless a preset is selected and marked playing. It pauses the music, effect and
     * video, sets the ic_pause icon and the "pause" tag, and clears isPlaying, so the next btPlay
     * tap resumes.
     */
    fun pausePlayback() {
        currentEffect ?: return
        if (currentEffect!!.isPlaying) {
            mediaPlayer?.pause()
            binding.btPlay.setImageDrawable(
                getActivityDrawable(R.drawable.ic_pause
                )
            )
            binding.btPlay.setTag("pause")
            currentEffect!!.isPlaying = false
            audioPlayer?.stopEffect()
            exoPlayer?.pause()
        }
    }

    /**
     * Returns at once while no preset is selected. Both branches write a merge of the video and
     * audioPath into filesDir named by the current time in milliseconds, such as "<millis>.mp4".
     * When the preset is playing, playback is paused on the main thread first. Nothing is returned
     * to the caller.
     */
    fun applyEffect(effect: EffectInfo) {
        currentEffect ?: return
        if (effect.isPlaying) {
            lifecycleScope.launch {
                pausePlayback()
                withContext(Dispatchers.IO) {
                    mergeAudioVideo(
                        File(videoPath),
                        File(audioPath),
                        File(filesDir, "${System.currentTimeMillis()}.mp4").absolutePath
                    )
                }
            }
        } else {
            lifecycleScope.launch {
                withContext(Dispatchers.IO) {
                    mergeAudioVideo(
                        File(videoPath),
                        File(audioPath),
                        File(filesDir, "${System.currentTimeMillis()}.mp4").absolutePath
                    )
                }
            }
        }
    }

    /**
     * pos must be a valid index into effects; an empty list returns early. The new preset takes
     * over the stream's current playing state before its values are applied.
     */
    fun selectEffect(pos: Int, effectName: String) {
        if (effects.isEmpty()) return
        val effect = effects[pos]
        System.gc()
        effect.isPlaying = audioPlayer?.playing ?: false
        currentEffect = effect
        audioPlayer?.apply {
            setReverse(effect.isReverse)
            setFlanger(effect.flanger)
            val bassEQFXGain = effect.tempo
            // Attribute writes need a live stream, so they are skipped while the channel handle is
            // 0. The preset's tempo value is passed through as this attribute's value.
            if (channel != 0) {
                BASS.BASS_ChannelSetAttribute(
                    channel,
                    65536,
                    bassEQFXGain
                )
            }

            setDistortion(effect.distortion)
            setPitch(effect.pitch)
            setReverb(effect.reverb)
            setEcho(effect.echo)

            if (channel != 0) {
                BASS.BASS_ChannelSetAttribute(
                    channel,
                    2,
                    1f
                )
            }

            // The listener reports every error as handled.
            setOnErrorListener { _, _, _ -> true }
        }

        // Reversed playback starts from the end of the track
        if (effect.isReverse) {
            // For example, with duration 30 and progress 10 the stream seeks to 20, the same
            // distance from the end as progress was from the start.
            audioPlayer?.apply { seekTo(duration - binding.seekBar.progress) }
        }

        // Every call after the first restarts the effect stream and the video with the new preset
        // and marks it playing.
        if (currentEffect != null && !isFirstPlay) {
            binding.btPlay.setImageDrawable(
                getActivityDrawable(R.drawable.pause_icon)
            )
            binding.btPlay.setTag("play")

            currentEffect!!.isPlaying = true
            audioPlayer?.let { player ->
                player.playing = true
                if (player.channel != 0)
                    BASS.BASS_ChannelPlay(player.channel, false)
                player.handler.sendEmptyMessage(0)
            }

            exoPlayer?.play()

            if (!isAdShown) {
                isAdShown = true
            }
        } else {
            // The first call starts nothing. It only fills in the duration when getFileDuration
            // returned 0 and the file is not empty.
            isFirstPlay = false

            val duration1 = audioPlayer?.let { p ->
                if (p.channel != 0) {
                    BASS.BASS_ChannelBytes2Seconds(p.channel, BASS.BASS_ChannelGetPosition(p.channel, 0))
                }
                if (p.channel != 0) {
                    BASS.BASS_ChannelBytes2Seconds(p.channel, BASS.BASS_ChannelGetLength(p.channel, 0)).toInt()
                } else {
                    0
                }
            } ?: 0

            if (durationMs.toInt() == 0 && File(audioPath).length() > 0) {

                val duration2 = audioPlayer?.let { p ->
                    if (p.channel != 0) {
                        BASS.BASS_ChannelBytes2Seconds(p.channel, BASS.BASS_ChannelGetPosition(p.channel, 0))
                    }
                    if (p.channel != 0) {
                        BASS.BASS_ChannelBytes2Seconds(p.channel, BASS.BASS_ChannelGetLength(p.channel, 0)).toInt()
                    } else {
                        0
                    }
                } ?: 0

                // The whole-second stream length is turned back into milliseconds; for example, 95
                // s gives 95000 ms and "01:35" in the text.
                durationMs = duration2.toLong() * 1000
                ApplyEffectsTextLambda(this, 0)(durationMs / 60000, durationMs / 1000 % 60, "%02d:%02d".format(durationMs / 60000, durationMs / 1000 % 60))

                binding.seekBar.max = duration1
            }
        }

        audioPlayer?.let { p ->
            if (p.channel != 0) {
                BASS.BASS_ChannelBytes2Seconds(p.channel, BASS.BASS_ChannelGetPosition(p.channel, 0))
            }
            if (p.channel != 0) {
                BASS.BASS_ChannelBytes2Seconds(p.channel, BASS.BASS_ChannelGetLength(p.channel, 0))
            }
        }
    }

    /**
     * lifecycleScope runs on the main immediate dispatcher, so setContentView and the creation of
     * audioPlayer run before onCreate returns. setupTabs waits for LoadEffectsJob on the IO
     * thread, and the two ad loads run as separate coroutines.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lifecycleScope.launch {
            setContentView(binding.root)
            audioPath = intent.getStringExtra("AudioPath").toString()
            audioPlayer = AudioEffect(this@ApplyEffectsActivity, audioPath)
            // The voice grid indexes the presets of "effects.dat" by position.
            withContext(Dispatchers.IO) { LoadEffectsJob(this@ApplyEffectsActivity, Ref.ObjectRef()).invoke(this) }
            setupTabs()
        }
        lifecycleScope.launch {
            loadInterstitialAd()
        }
        lifecycleScope.launch {
            loadNativeApplyAd()
        }
    }

    /**
     * Clears the audio path and releases all three players. Nulling the fields makes later
     * null-safe calls skip them.
     */
    override fun onDestroy() {
        super.onDestroy()
        audioPath = ""
        // ExoPlayer, AudioEffect and the background music player are released here.
        exoPlayer?.release()
        // release frees the stream, which stops it; a second release after handleExit does nothing.
        audioPlayer?.release()
        audioPlayer = null
        mediaPlayer?.release()
        mediaPlayer = null
    }

    /**
     * Back goes to handleExit. super is not called, and false is returned for every key.
     */
    override fun onKeyDown(i: Int, event: KeyEvent?): Boolean {
        return when (i) {
            KeyEvent.KEYCODE_BACK -> {
                handleExit()
                false
            }
            else -> false
        }
    }

    /**
     * Leaving the screen pauses the video and the effect. The ad text overlay is hidden because,
     * while visible, it consumes touches and blocks the controls.
     */
    override fun onPause() {
        super.onPause()
        exoPlayer?.pause()
        pausePlayback()
        if (binding.showAdTextLyt.isVisible)
            binding.showAdTextLyt.hideView()
    }

}
