/*
 * Play/pause handler for the format screen with the same two modes as the save screen's handler:
 * mode 0 toggles the activity's player, and any other mode toggles the shared PlaybackController.
 * Both modes read and flip the activity's isPrepared and isPaused flags.
 */
package app.export

import android.view.View
import com.example.newvoicechanger.Activities.FileSaved.FormatActivity
import com.example.newvoicechanger.R
import databinding.FormatBinding
import app.audio.PlaybackController

class FormatClickListener(
    private val activity: FormatActivity,
    private val binding: FormatBinding,
    private val mode: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (mode) {
            // Resuming sets ic_play_c and pausing sets ic_pause, the same icon pairing used on the
            // save screen.
            0 -> {
                if (activity.isPrepared) {
                    if (activity.isPaused) {
                        binding.btnplayresume.setImageResource(R.drawable.ic_play_c)
                        activity.isPaused = false
                        activity.player?.playWhenReady = true
                    } else {
                        binding.btnplayresume.setImageResource(R.drawable.ic_pause)
                        activity.isPaused = true
                        activity.player?.pause()
                    }
                } else {
                    // Not prepared yet: only startPlayback is called, and this branch changes no
                    // flag or icon.
                    activity.startPlayback()
                }
            }

            else -> {
                if (activity.isPrepared) {
                    if (activity.isPaused) {
                        PlaybackController.play()
                        activity.isPaused = false
                        binding.btnplayresume.setImageResource(R.drawable.ic_play_c)
                    } else {
                        activity.isPaused = true
                        PlaybackController.pause()
                        binding.btnplayresume.setImageResource(R.drawable.ic_pause)
                    }
                } else {
                    // Here the first tap only marks playback prepared, shows ic_play_c and starts
                    // PlaybackController's progress tracking; it calls neither play nor pause.
                    activity.isPrepared = true
                    binding.btnplayresume.setImageResource(R.drawable.ic_play_c)
                    PlaybackController.startProgressTracking()
                }
            }
        }
    }
}
