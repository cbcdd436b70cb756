package app.export

import app.util2.formatMillis
import com.example.newvoicechanger.Activities.FileSaved.FormatActivity
import com.example.newvoicechanger.R

class PlaybackTicker(
    private val activity: FormatActivity,
    private val mode: Int,
) : Runnable {

    /*
     * mode 0 : runs a tick on the UI thread and posts the activity's
     *          formatListener again after 500 ms.
     * mode 1 : the tick — moves the seek bar to the player's position,
     *          refreshes the position text and, once the bar reaches its
     *          max, marks playback paused and resets the play icon.
     */
    override fun run() {
        when (mode) {
            0 -> {
                // The tick runs on the UI thread. Mode 0 reposts activity.formatListener rather
                // than itself, so whatever ticker is stored there runs next, every 500 ms.
                activity.runOnUiThread(PlaybackTicker(activity, 1))
                activity.handlerLazy.value.postDelayed(activity.formatListener, 500)
            }
            else -> {
                // With no player the tick does nothing, but a mode 0 ticker keeps rescheduling.
                val player = activity.player ?: return
                activity.binding.apply {
                    seekBar.progress = player.currentPosition.toInt()
                    val currentPos = player.currentPosition.formatMillis()
                    positionText.text = currentPos
                    // The end is detected from progressBar reaching its max, not from the seekBar
                    // set above.
                    if (progressBar.progress == progressBar.max) {
                        activity.isPaused = true
                        activity.isPrepared = false
                        playButton.setImageResource(R.drawable.play_button)
                    }
                }
            }
        }
    }
}
