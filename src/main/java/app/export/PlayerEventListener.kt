/*
 * Reacts to the save screen's ExoPlayer events. When the player becomes ready, it sizes vkseek and
 * tvEndTime to the duration and starts the SeekBarUpdater loop. When playback ends, it resets the
 * icon and flags. Errors are only logged.
 */
package app.export

import android.util.Log
import androidx.media3.common.PlaybackException
import androidx.media3.common.PlaybackParameters
import androidx.media3.common.Player
import androidx.media3.common.Timeline
import androidx.media3.common.Tracks
import androidx.media3.exoplayer.ExoPlayer
import com.example.newvoicechanger.Activities.FileSaved.FileSaveActivity
import com.example.newvoicechanger.R
import databinding.FileSaveBinding
import app.util2.formatMillis

class PlayerEventListener(
    private val binding: FileSaveBinding,
    private val player: ExoPlayer,
    private val activity: FileSaveActivity
) : Player.Listener {

    override fun onLoadingChanged(isLoading: Boolean) {
    }

    override fun onPlaybackParametersChanged(playbackParameters: PlaybackParameters) {
    }

    override fun onPlayerError(error: PlaybackException) {
        Log.e("TAG", "onPlayerError: $error")
    }

    override fun onPlayerStateChanged(playWhenReady: Boolean, state: Int) {
        // 3 and 4 are Player.STATE_READY and Player.STATE_ENDED; buffering and idle states change
        // nothing.
        if (state == 3) {
            // Duration is in milliseconds, matching the positions SeekBarUpdater writes; toInt
            // misbehaves only past about 24.8 days (2147483647 ms).
            binding.vkseek.setMax(player.duration.toInt())
            binding.tvEndTime.setText(player.duration.formatMillis())
            // The callback is assigned before the post because SeekBarUpdater mode 0 reposts
            // activity.callback!!, not itself.
            activity.callback = SeekBarUpdater(activity, 0)
            activity.handler.post(activity.callback!!)
        } else if (state == 4) {
            binding.btnplayresume.setImageResource(R.drawable.ic_pause)
            activity.isPrepared = false
            activity.isPaused = false
        }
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
