package app.trim

import com.example.newvoicechanger.Activities.TrimVoice.TrimVideoActivity

/** Seek-bar updater of [TrimVideoActivity]: kind 0 reschedules itself, any other kind syncs the UI with the player. */
class PlaybackTicker(
    private val activity: TrimVideoActivity,
    private val kind: Int,
) : Runnable {

    override fun run() {
        when (kind) {

            0 -> { // the periodically scheduled handler call
                // The kind-0 tick syncs the UI through a separate kind-1 ticker on the UI thread,
                // then schedules the next tick 500 ms later.
                activity.runOnUiThread(PlaybackTicker(activity, 1))
                activity.handler.value.postDelayed(activity.updateSeekBarRunnable, 500)
            }

            else -> {
                val player = activity.player
                if (player != null) {
                    val binding = activity.binding
                    // values[1] is the range end in seconds; e.g. 12.5 becomes 12500, compared
                    // with currentPosition in ms.
                    val endValue =
                        (binding.slider.values[1] * 1000).toInt() // Convert seconds to milliseconds
                    val elapsedSeconds =
                        player.currentPosition.toInt() / 1000 // Convert milliseconds to seconds

                    // Update SeekBar with elapsed time
                    binding.seekBar.progress = elapsedSeconds

                    // Check if elapsed time reaches or exceeds endValue
                    if (player.currentPosition >= endValue) {
                        player.pause()
                    }
                }
            }
        }
    }
}
