/*
 * Keeps the full-screen controls in step with the ExoPlayer. When the player is ready, it sizes
 * the seek bar to the media duration, shows that duration and starts a progress thread. When
 * playback ends, it shows the play icon and clears both activity flags so the next tap starts
 * over. Errors are only logged; the other callbacks do nothing.
 */
package app.audio.recheck

import android.util.Log
import androidx.media3.common.PlaybackException
import androidx.media3.common.PlaybackParameters
import androidx.media3.common.Player
import androidx.media3.common.Timeline
import androidx.media3.common.Tracks
import androidx.media3.exoplayer.ExoPlayer
import app.util2.formatMillis
import com.example.newvoicechanger.Activities.FullScreenActivity
import com.example.newvoicechanger.R
import databinding.FullScreenBinding

/**
 * Player listener for FullScreenActivity: sets up the seek bar when ready and resets the
 * controls when playback ends.
 */
class VideoPlayerListener(
    private val binding: FullScreenBinding,
    private val player: ExoPlayer,
    private val activity: FullScreenActivity
) : Player.Listener {
    override fun onLoadingChanged(isLoading: Boolean) {}

    override fun onPlaybackParametersChanged(playbackParameters: PlaybackParameters) {}

    override fun onPlayerError(error: PlaybackException) {
        Log.e("TAG", "Video Error: $error")
    }

    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
        // States 3 and 4 are Player.STATE_READY and Player.STATE_ENDED. Buffering and idle states
        // change nothing.
        if (playbackState != 3) {
            if (playbackState == 4) {
                binding.playPauseButton.setImageResource(R.drawable.ic_play_new)
                activity.isPlaying = false
                activity.isPaused = false
            }
        } else {
            // The duration in milliseconds becomes the seek bar maximum; for example, 95000 for a
            // 95-second clip. This branch runs on every callback reporting the ready state,
            // including playWhenReady changes, and each run starts another
            // FullScreenProgressRunnable thread.
            binding.seekBar.max = player.duration.toInt()
            binding.durationText.setText(player.duration.formatMillis())
            Thread(FullScreenProgressRunnable(activity, 0)).start()
        }
    }

    override fun onPositionDiscontinuity(reason: Int) {}

    override fun onRepeatModeChanged(repeatMode: Int) {}

    override fun onTimelineChanged(timeline: Timeline, reason: Int) {}

    override fun onTracksChanged(tracks: Tracks) {}
}
