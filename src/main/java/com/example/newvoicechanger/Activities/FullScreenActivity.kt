/*
 * Plays one video URI full screen with ExoPlayer, with back and play/pause buttons and a seek bar
 * wired to listeners tagged by index. Playback starts from zero as soon as the player is prepared.
 * It pauses when the activity stops and resumes on the next start only if it was set to play.
 * Leaving with the back key returns the seek bar's position to the caller under the key
 * "progress".
 */
package com.example.newvoicechanger.Activities

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.KeyEvent
import androidx.media3.common.MediaItem
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.exoplayer.DefaultRenderersFactory
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.ProgressiveMediaSource
import app.audio.recheck.FullScreenControlClickListener
import app.audio.recheck.FullScreenLazyProvider
import app.audio.recheck.LocaleBaseActivity
import app.audio.recheck.SeekBarListener
import app.audio.recheck.VideoPlayerListener
import com.example.newvoicechanger.R
import databinding.FullScreenBinding

class FullScreenActivity : LocaleBaseActivity() {
    @JvmField
    var player: ExoPlayer? = null
    var isPlaying = false
    var isPaused: Boolean = false
    /**
     * Set in onStop from playWhenReady and consumed once in onStart.
     */
    private var resumeOnStart = false

    val binding: FullScreenBinding by lazy { FullScreenLazyProvider(this, 0).invoke() as FullScreenBinding }
    val videoUri: String by lazy { FullScreenLazyProvider(this, 1).invoke() as String }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.statusBarColor = Color.BLACK
        setContentView(binding.root)

        binding.backBtn.setOnClickListener(FullScreenControlClickListener(this, binding, 0))
        binding.playPauseBtn.setOnClickListener(FullScreenControlClickListener(this, binding, 1))

        binding.seekBar.progress = 0
        binding.seekBar.max = (0L / 1000).toInt()
        binding.seekBar.setOnSeekBarChangeListener(SeekBarListener(this, binding, 0))

        // Decoder fallback lets playback try another decoder when the first choice fails to
        // initialise.
        player = ExoPlayer.Builder(this).setRenderersFactory(DefaultRenderersFactory(this).setEnableDecoderFallback(true)).build()
        player?.apply {
            // The MIME type is fixed to application/mp4, whatever the URI points to.
            val mediaFactory = MediaItem.Builder()
                .setUri(Uri.parse(videoUri))
                .setMimeType("application/mp4")
                .build()

            ProgressiveMediaSource.Factory(DefaultDataSource.Factory(this@FullScreenActivity))
                .createMediaSource(mediaFactory)
            setMediaItem(mediaFactory)
            prepare()
            seekTo(0L)
            binding.playerView.setPlayer(this)
            startPlayback()

            addListener(VideoPlayerListener(binding, this, this@FullScreenActivity))
        }
    }

    /**
     * Restarts from position 0 on every call, not from where playback stopped, and switches the
     * button to the pause icon.
     */
    fun startPlayback() {
        isPlaying = true
        isPaused = false
        binding.playPauseBtn.setImageResource(R.drawable.pause_btn_ic)
        player?.playWhenReady = true
        player?.seekTo(0L)
        player?.play()
    }

    override fun onStart() {
        super.onStart()
        if (resumeOnStart) {
            resumeOnStart = false
            player?.play()
        }
    }

    override fun onStop() {
        super.onStop()
        // Example: playing at stop gives true, so play() runs again on start; paused by the user
        // gives false, so it stays paused.
        resumeOnStart = player?.playWhenReady == true
        player?.pause()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The player is released when the activity is destroyed and must not be used afterwards.
        player?.release()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            val videoActivity = Intent()
            // The caller receives the seek bar's progress with RESULT_OK before the screen closes.
            videoActivity.putExtra("progress", binding.seekBar.progress)
            setResult(RESULT_OK, videoActivity)
            finish()
        }
        return false
    }
}
