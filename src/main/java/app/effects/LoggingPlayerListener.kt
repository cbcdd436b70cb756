/*
 * Media3 player listener whose only effect is logging each playback error at error level under the
 * tag "TAG"; every other callback it overrides has an empty body.
 */
package app.effects

import android.util.Log
import androidx.media3.common.PlaybackException
import androidx.media3.common.PlaybackParameters
import androidx.media3.common.Player
import androidx.media3.common.Timeline
import androidx.media3.common.Tracks

class LoggingPlayerListener : Player.Listener {
    override fun onPlaybackParametersChanged(playbackParameters: PlaybackParameters) {
    }

    override fun onPlayerError(error: PlaybackException) {
        // The message embeds the exception's toString, not its stack trace.
        Log.e("TAG", "Video Error: $error")
    }

    override fun onTracksChanged(tracks: Tracks) {
    }

    override fun onLoadingChanged(isLoading: Boolean) {
    }

    override fun onRepeatModeChanged(repeatMode: Int) {
    }

    override fun onPositionDiscontinuity(reason: Int) {
    }

    override fun onTimelineChanged(timeline: Timeline, reason: Int) {
    }

    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
    }
}
