/*
 * Keeps the activity's isPrepared and isPaused flags in step with playback and the play button
 * icon. A tap before playback is prepared starts it instead of toggling. After that, each tap
 * flips isPaused and swaps the icon: ic_play_c on resume and ic_pause on pause.
 */
package app.export

import android.view.View
import com.example.newvoicechanger.Activities.FileSaved.FileSaveActivity
import com.example.newvoicechanger.R
import analytics.Analytics
import app.audio.PlaybackController
import databinding.FileSaveBinding

// Mode 0 drives the activity's ExoPlayer, any other mode the shared media player.
class PlayPauseClickListener(
    private val activity: FileSaveActivity,
    private val binding: FileSaveBinding,
    private val mode: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (mode) {
            0 -> {
                if (activity.isPrepared) {
                    val play = binding.btnplayresume
                    if (activity.isPaused) {
                        play.setImageResource(R.drawable.ic_play_c)
                        activity.isPaused = false
                        // Setting playWhenReady resumes a prepared ExoPlayer; a null player is
                        // skipped, but isPaused still flips.
                        activity.player?.playWhenReady = true
                    } else {
                        play.setImageResource(R.drawable.ic_pause)
                        activity.isPaused = true
                        activity.player?.pause()
                    }
                } else {
                    // Only startPlayback is called; this branch changes no flag or icon.
                    activity.startPlayback()
                }
            }

            else -> {
                // The event is logged on every tap in this mode, before the prepared check.
                Analytics.logEvent("save_file_play", "save_file_play")
                val play = binding.btnplayresume
                if (activity.isPrepared) {
                    if (activity.isPaused) {
                        PlaybackController.play()
                        activity.isPaused = false
                        play.setImageResource(R.drawable.ic_play_c)
                    } else {
                        activity.isPaused = true
                        PlaybackController.pause()
                        play.setImageResource(R.drawable.ic_pause)
                    }
                } else {
                    // The first tap marks playback prepared and starts progress tracking without
                    // calling play.
                    activity.isPrepared = true
                    play.setImageResource(R.drawable.ic_play_c)
                    PlaybackController.startProgressTracking()
                }
            }
        }
    }
}
