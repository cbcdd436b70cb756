/*
 * Keeps the full-screen player's progress bar and time label in step with playback. Mode 0 is a
 * loop for a background thread that posts a mode-1 instance to the UI thread every 500 ms until
 * the activity is destroyed. Mode 1 copies the player position into the bar and label and, once
 * the bar is full, switches the screen to paused with the play icon.
 */
package app.audio.recheck

import com.example.newvoicechanger.Activities.FullScreenActivity
import com.example.newvoicechanger.R
import app.util2.formatMillis

class FullScreenProgressRunnable(
    private val activity: FullScreenActivity,
    private val mode: Int
) : Runnable {

    override fun run() {
        when (mode) {
            0 -> {
                // Refreshes the playback position on the UI thread every 500 ms
                while (!activity.isDestroyed) {
                    try {
                        activity.runOnUiThread(FullScreenProgressRunnable(activity, 1))
                        Thread.sleep(500)
                    } catch (e: InterruptedException) {
                        e.printStackTrace()
                    }
                }
            }
            else -> {
                // Nothing is updated while no player is set.
                val player = activity.player ?: return
                activity.binding.let {
                    it.progressBar.progress = player.currentPosition.toInt()
                    it.currentTime.text = player.currentPosition.formatMillis()

                    // Progress equal to the bar's max is taken as the end of playback.
                    if (it.progressBar.progress == it.progressBar.max) {
                        activity.isPaused = true
                        activity.isPlaying = false
                        it.playPause.setImageResource(R.drawable.ic_play)
                    }
                }
            }
        }
    }
}
