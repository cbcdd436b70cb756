/*
 * Keeps the save screen's vkseek and elapsed-time text in step with the activity's player through
 * a runnable on the activity's handler that posts itself again, and marks playback finished when
 * progress reaches max.
 */
package app.export

import com.example.newvoicechanger.Activities.FileSaved.FileSaveActivity
import com.example.newvoicechanger.R
import app.util2.formatMillis

// Mode 0 refreshes the progress on the UI thread and reschedules itself every 500 ms; any other mode does the refresh.
class SeekBarUpdater(
    private val activity: FileSaveActivity,
    private val mode: Int
) : Runnable {
    override fun run() {
        when (mode) {
            0 -> {
                // The refresh runs as a new mode 1 instance posted to the UI thread.
                activity.runOnUiThread(SeekBarUpdater(activity, 1))
                // This reposts activity.callback, not this instance, so replacing that field
                // changes the loop; a null field throws here.
                activity.handler.postDelayed(activity.callback!!, 500L)
            }

            else -> {
                activity.player?.let { player ->
                    val binding = activity.binding2
                    binding.vkseek.progress = player.currentPosition.toInt()
                    binding.tvStartTime.text = player.currentPosition.formatMillis()
                    val seekBar = binding.vkseek
                    // With max set to a 60000 ms duration, progress of 60000 sets the paused,
                    // unprepared state and ic_pause; any smaller position leaves the flags alone.
                    if (seekBar.progress == seekBar.max) {
                        activity.isPaused = true
                        activity.isPrepared = false
                        binding.btnplayresume.setImageResource(R.drawable.ic_pause)
                    }
                }
            }
        }
    }
}
