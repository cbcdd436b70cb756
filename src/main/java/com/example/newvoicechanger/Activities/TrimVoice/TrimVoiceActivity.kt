/*
 * Lets the user trim the audio file passed in the "AudioPath" extra. onCreate releases any player
 * left by another screen and points the trimmer view's waveform at the file with a range listener.
 * It then builds a fresh player in the shared PlaybackController, sets its source and its
 * completion, prepare and seek callbacks, and wires the buttons to helper listeners. Those helpers
 * receive this activity and read or write its playback fields. onPause pauses playback and resets
 * the icon to play, and both back and onDestroy release the shared player.
 */
package com.example.newvoicechanger.Activities.TrimVoice

import app.trim.TrimVoiceClickListener
import app.trim.TrimVoiceFunction
import app.trim.TrimVoicePlayerCallback
import app.trim.ProgressUpdater
import app.trim.TrimAdLoader
import app.trim.TrimRangeListener

import app.databinding.TrimVoiceBinding

import ads.InterstitialManager

import app.audio.recheck.LocaleBaseActivity

import android.media.MediaPlayer
import android.os.Bundle
import android.view.KeyEvent

import androidx.lifecycle.lifecycleScope

import com.example.newvoicechanger.R
import com.example.newvoicechanger.Activities.TrimVoice.AudioTrimmer.slidingwindow.SlidingWindowView

import app.audio.PlaybackController
import app.audio.ProgressController
import app.util2.applySystemBarPadding
import app.util2.getActivityDrawable
import app.util2.setSafeClick

import java.io.File

import kotlinx.coroutines.launch

@Suppress("PrivatePropertyName")
class TrimVoiceActivity : LocaleBaseActivity() {

    val binding by lazy { TrimVoiceFunction(this, 0)() as TrimVoiceBinding }
    val trimmerView by lazy { binding.audioTrimmerView }
    val progress by lazy { TrimVoiceFunction(this, 3)() as ProgressController }

    /**
     * This playback and trim-range state is shared with the helper listeners. onCreate resets both
     * flags to false before the player is built.
     */
    var isPlaying = false
    var isPaused = false
    var startTime = 0L
    var endTime = 0L
    var lastTime = 0L
    var job: InterstitialManager? = null

    var audioPath = ""
    /**
     * Holds the player this screen created, so onDestroy can tell it apart from a player made
     * later by another screen.
     */
    private var player: MediaPlayer? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        applySystemBarPadding(binding.appBarLayout, binding.root)

        audioPath = intent.getStringExtra("AudioPath") ?: ""
        PlaybackController.release()

        binding.imgPlayPause.setImageDrawable(getActivityDrawable(R.drawable.ic_play))
        val fileDrawable = trimmerView.binding.slidingWindow as SlidingWindowView
        fileDrawable.setClickableAndTouchable(false)
        val file = File(audioPath)
        val waveFormDrawable = trimmerView.audioWaveFormDrawable
        // If the trimmer has no waveform drawable, the safe calls skip setting the file and the
        // listener.
        waveFormDrawable?.file = file
        val fileDrawable2 = trimmerView.binding.slidingWindow as SlidingWindowView
        fileDrawable2.setFirstTime(true)
        val listener = TrimRangeListener(this)
        val waveFormDrawable2 = trimmerView.audioWaveFormDrawable
        waveFormDrawable2?.waveformListener = listener


        isPlaying = false
        isPaused = false
        binding.audioTrimmerView.setAudioProgress(0L)
        PlaybackController.createPlayer()
        // The player is captured right after createPlayer and before the source is set, so it
        // refers to this screen's own instance.
        player = PlaybackController.player
        PlaybackController.setSourcePath(audioPath)
        PlaybackController.completeCallback = TrimVoicePlayerCallback(this, 0)
        PlaybackController.prepareCallback = TrimVoicePlayerCallback(this, 1)
        // These callbacks are stored on the shared controller, not on this activity.
        PlaybackController.seekCallback = ProgressUpdater(this)

        with(binding){
            toolbar.setNavigationOnClickListener(TrimVoiceClickListener(this@TrimVoiceActivity,0))
            imgPlayPause.setOnClickListener(TrimVoiceClickListener(this@TrimVoiceActivity,1))
            trimBtn.setSafeClick(1000L) { TrimVoiceFunction(this@TrimVoiceActivity,2)() }
            imgDelete.setOnClickListener(TrimVoiceClickListener(this@TrimVoiceActivity,2))
            imgRedo.setOnClickListener(TrimVoiceClickListener(this@TrimVoiceActivity,3))
        }

        lifecycleScope.launch {
            TrimAdLoader(this@TrimVoiceActivity).load()
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back releases the shared player unconditionally. onDestroy, by contrast, first
            // checks that the player is still this screen's.
            PlaybackController.release()
            finish()
        }
        return false
    }

    override fun onPause() {
        super.onPause()
        // Pausing here and resetting the icon keeps the button showing play whenever the screen
        // comes back.
        isPaused = true
        PlaybackController.pause()
        binding.imgPlayPause.setImageDrawable(
            getActivityDrawable(
                R.drawable.ic_play
            )
        )
    }

    /**
     * The screen this one returns to may already have made its own player, so only this screen's
     * player is released.
     */
    override fun onDestroy() {
        if (PlaybackController.player === player) PlaybackController.release()
        super.onDestroy()
    }

    companion object {
        const val defaultValue = 0
    }
}
