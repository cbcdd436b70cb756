package com.example.newvoicechanger.Activities.TrimVoice

import app.factory.SeekBarListener

import app.trim.PlayerStateListener
import app.trim.PlaybackTicker

import app.trim.ActivityBindingProvider
import app.audio.ProgressController
import com.example.newvoicechanger.databinding.TrimVideoBinding

import app.audio.recheck.LocaleBaseActivity

import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.KeyEvent

import androidx.media3.common.MediaItem
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.exoplayer.DefaultRenderersFactory
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.ProgressiveMediaSource

import app.texttospeech.language.OptionClickListener

import app.util2.applySystemBarPadding

import java.io.File

@Suppress("PrivatePropertyName")
class TrimVideoActivity : LocaleBaseActivity() {
    val binding by lazy {
        ActivityBindingProvider(
            this, 0
        )() as TrimVideoBinding
    }
    val mediaLazy by lazy { ActivityBindingProvider(this, 1)() as ProgressController }
    val handler = lazy { Handler(Looper.getMainLooper()) }
    var updateSeekBarRunnable = PlaybackTicker(this, 0)
    var player: ExoPlayer? = null
    var position = 0L
    var shouldResume = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        applySystemBarPadding(binding.appBarLayout, binding.root)
        setSupportActionBar(binding.toolbar)

        binding.apply {
            // When the path names no existing file, the player and trimmer setup are skipped and
            // player stays null. Only btnNext is still wired.
            val videoPath = intent.getStringExtra("VideoPath")
            val videoUri = Uri.parse(videoPath ?: "")

            // Create a File object for the local video file
            val file = File(videoUri.toString())

            // Check if the file exists
            if (file.exists()) {
                // Create a new Media3 player
                player = ExoPlayer.Builder(this@TrimVideoActivity)
                    .setRenderersFactory(DefaultRenderersFactory(this@TrimVideoActivity)
                        .setEnableDecoderFallback(true))
                    .build()
                player?.apply {
                    // Create a media item for the video with the local file URI
                    val mediaItem = MediaItem.Builder()
                        .setUri(videoUri) // Set the URI directly
                        .setMimeType("application/mp4")
                        .build()
                    // Create a progressive MediaSource factory
                    val mediaSourceFactory = ProgressiveMediaSource.Factory(
                        DefaultDataSource.Factory(this@TrimVideoActivity)
                    )
                    // Create the MediaSource based on the MediaItem
                    mediaSourceFactory.createMediaSource(mediaItem)
                    // Set the media item for the player
                    setMediaItem(mediaItem)
                    // Prepare the player asynchronously
                    prepare()
                    // Rewinds to the start so playback begins at 0 once the asynchronous prepare
                    // completes.
                    seekTo(0L)
                    // Set the player to the view
                    exoplayerView.player = player
                    // Start playing
                    playWhenReady = true
                    // Add listener for player state changes
                    val listener = PlayerStateListener(this@TrimVideoActivity, this, binding)
                    // The listener receives the activity, this player and the binding. It is added
                    // after playWhenReady, so it sees state changes from preparation onward.
                    addListener(listener)
                }

                videoTrimmer.setOnRangeChangeListener(this@TrimVideoActivity)
                // The seekbar is disabled and its touch listener cleared, so it only shows
                // progress and user drags never seek.
                seekbar.isEnabled = false
                seekbar.setOnTouchListener(null)
                seekbar.setOnSeekBarChangeListener(SeekBarListener(1))

            }
            // Wired even when the file is missing, with the parsed Uri passed as is.
            btnNext.setOnClickListener(OptionClickListener(this@TrimVideoActivity, videoUri, binding, 1))
        }
    }

    /**
     * Release frees the decoder resources, and nulling player turns later player?.calls into
     * no-ops. Pending handler callbacks are dropped so none run after destroy.
     */
    override fun onDestroy() {
        super.onDestroy()
        // Release the ExoPlayer
        player?.release()
        player = null
        // Remove the callbacks from the handler
        handler.value.removeCallbacksAndMessages(null)
    }

    /**
     * Releases early on back; onDestroy then finds player null and skips a second release.
     * Returning false reports the key as not handled.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            player?.release()
            player = null
            // Remove the callbacks from the handler
            handler.value.removeCallbacksAndMessages(null)
            finish()
        }
        return false
    }

    /** Called before a slider drag moves the player to the new range start. */
    fun prepareSeek() {
        player?.pause()
    }

    companion object {
        const val defaultValue = 0
    }
}
