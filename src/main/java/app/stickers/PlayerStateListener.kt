/*
 * Keeps the sticker preview screen in step with its ExoPlayer. When playback becomes ready, it
 * sizes the seek bar and duration text to the clip and posts an ActivityRunnable of kind 7 to the
 * activity's handler. When playback ends, it rewinds, plays again and marks the activity as
 * started and not paused. All other callbacks do nothing.
 */
package app.stickers

import android.os.Handler
import android.util.Log
import androidx.media3.common.PlaybackException
import androidx.media3.common.PlaybackParameters
import androidx.media3.common.Player
import androidx.media3.common.Timeline
import androidx.media3.common.Tracks
import androidx.media3.exoplayer.ExoPlayer
import app.databinding.TrimmerControls
import app.tasks.ActivityRunnable
import app.util2.formatMillis
import com.example.newvoicechanger.Activities.StickersVoice.StickerPreviewActivity
import com.example.newvoicechanger.R

class PlayerStateListener(
    val activity: StickerPreviewActivity,
    val player: ExoPlayer,
    val binding: TrimmerControls,
) : androidx.media3.common.Player.Listener {

    override fun onLoadingChanged(isLoading: Boolean) {

    }

    override fun onPlaybackParametersChanged(playbackParameters: PlaybackParameters) {

    }

    override fun onPlayerError(error: PlaybackException) {
        Log.e("TAG", "Video Error: $error")
    }

    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
        when (playbackState) {
            Player.STATE_READY -> {
                // The seek bar range is in milliseconds truncated to Int, so a 12,345 ms clip
                // gives a max of 12345.
                activity.binding.seekBar.max = player.duration.toInt()
                activity.binding.downloadedText.text = player.duration.formatMillis()
                // Every entry into STATE_READY replaces the runnable stored on the activity with a
                // new one and posts that new instance.
                activity.updateSeekBarRunnable = ActivityRunnable(activity, 7)
                (activity.handler.value as Handler).post(activity.updateSeekBarRunnable)
            }
            Player.STATE_ENDED -> {
                // Rewinding before play makes the clip restart from its beginning, so playback
                // loops.
                player.seekTo(0)
                with(activity) {
                    // This shadows the constructor's player with the activity's nullable one, so
                    // play is skipped when the activity has no player.
                    val player = activity.player
                    player?.play()
                    // Inside with(activity), a plain binding would resolve to activity.binding, so
                    // the qualifier is needed to reach this listener's TrimmerControls.
                    this@PlayerStateListener.binding.playPause.setImageResource(R.drawable.ic_media_pause)
                    // These flags feed the play/pause toggle, so after a loop the next tap pauses.
                    started = true
                    paused = false
                }
            }
            else -> {

            }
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
