/*
 * Drives the recheck screen's UI from Media3 player events. On READY it sizes the progress bar and
 * duration label from the player's duration and starts the seek-bar update runnable on the
 * activity's handler; on ENDED it restores the play icon and clears the playing and paused flags.
 * Errors are only logged.
 */
package app.audio.recheck

import android.util.Log
import androidx.media3.common.PlaybackException
import androidx.media3.common.PlaybackParameters
import androidx.media3.common.Player
import androidx.media3.common.Timeline
import androidx.media3.common.Tracks
import androidx.media3.exoplayer.ExoPlayer
import databinding.ReCheckFileBinding
import app.util2.formatDuration
import com.example.newvoicechanger.Activities.ReCheckFileScreen
import com.example.newvoicechanger.R

class PlayerEventListener(
    val binding: ReCheckFileBinding,
    val player: ExoPlayer,
    val activity: ReCheckFileScreen,
) : Player.Listener {

    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
        if (playbackState == Player.STATE_READY) {
            // duration is a Long in milliseconds, narrowed to Int for the progress bar max.
            binding.progressBar.max = player.duration.toInt()
            binding.durationText.text = player.duration.formatDuration()
            // The runnable is stored on the activity before it is posted, so the activity holds
            // the one that is currently scheduled.
            activity.updateSeekBarRunnable = ActionRunnable(activity, 0)
            activity.handler.value.post(activity.updateSeekBarRunnable)
        }
        if (playbackState == Player.STATE_ENDED) {
            binding.fbVideoControl.setImageResource(R.drawable.ic_audio_play_1)
            activity.isPlaying = false
            activity.wasPaused = false
        }
    }

    override fun onPlayerError(error: PlaybackException) {
        Log.e("TAG", "onPlayerError: $error")
    }

    override fun onLoadingChanged(isLoading: Boolean) {
    }

    override fun onPlaybackParametersChanged(playbackParameters: PlaybackParameters) {
    }

    override fun onPositionDiscontinuity(reason: Int) {
    }

    override fun onRepeatModeChanged(repeatMode: Int) {
    }

    override fun onTimelineChanged(timeline: Timeline, reason: Int) {
    }

    override fun onTracksChanged(tracks: Tracks) {
    }
}
