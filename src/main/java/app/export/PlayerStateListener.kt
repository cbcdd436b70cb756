/*
 * Keeps the export screen's controls in step with the ExoPlayer state. Once media is ready, it
 * sizes the seek bar and starts the PlaybackTicker loop, which refreshes the position every 500
 * ms. When playback ends, it resets the play button and the activity's flags. Errors are only
 * logged, and the remaining callbacks do nothing.
 */
package app.export

import android.util.Log
import androidx.media3.common.PlaybackException
import androidx.media3.common.PlaybackParameters
import androidx.media3.common.Player
import androidx.media3.common.Timeline
import androidx.media3.common.Tracks
import androidx.media3.exoplayer.ExoPlayer
import databinding.FormatBinding
import app.util2.formatMillis
import com.example.newvoicechanger.Activities.FileSaved.FormatActivity
import com.example.newvoicechanger.R

class PlayerStateListener(
    private val binding: FormatBinding,
    private val player: ExoPlayer,
    private val activity: FormatActivity,
) : Player.Listener {

    override fun onPlayerError(error: PlaybackException) {
        Log.e("TAG", "onPlayerError: $error")
    }

    override fun onPositionDiscontinuity(i: Int) {

    }

    override fun onPlayerStateChanged(
        playWhenReady: Boolean,
        state: Int,
    ) {
        binding.apply {
            when (state) {
                Player.STATE_READY -> {
                    // Duration is in milliseconds, so the seek bar's units match the
                    // currentPosition values the ticker writes into progress.
                    seekBar.max = player.duration.toInt()
                    durationText.text = player.duration.formatMillis()
                    // Stored on the activity because the mode-0 ticker reposts
                    // activity.formatListener itself, which keeps the loop running on the handler.
                    activity.formatListener = PlaybackTicker(activity, 0)
                    activity.handlerLazy.value.post(activity.formatListener)
                }
                Player.STATE_ENDED -> {
                    // Unlike the ticker's own end check, which sets isPaused to true, this path
                    // clears both flags.
                    playButton.setImageResource(R.drawable.play_button)
                    activity.isPrepared = false
                    activity.isPaused = false
                }
            }
        }
    }

    override fun onPlaybackParametersChanged(playbackParameters: PlaybackParameters) {

    }

    override fun onTimelineChanged(
        timeline: Timeline,
        reason: Int,
    ) {

    }

    override fun onRepeatModeChanged(repeatMode: Int) {

    }

    override fun onLoadingChanged(isLoading: Boolean) {

    }

    override fun onTracksChanged(tracks: Tracks) {

    }
}
