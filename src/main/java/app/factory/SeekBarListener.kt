/*
 * Seeks PlaybackController when a seek bar moves, with type deciding which moves count; progress
 * is scaled by 1000, so progress 42 seeks to 42000.
 */
package app.factory

import android.widget.SeekBar
import app.audio.PlaybackController

class SeekBarListener(val type: Int) : SeekBar.OnSeekBarChangeListener {

    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        when (type) {
            0 -> {
                // Type 0 and the else branch seek only for user moves within max; seekBar!! throws
                // if a user move comes with a null bar.
                if (fromUser) {
                    val playPosition = progress * 1000

                    if (progress <= seekBar!!.max) {
                        PlaybackController.seekTo(playPosition)
                    }
                }
            }

            // Type 1 ignores progress changes.
            1 -> {
            }

            2 -> {
                // Type 2 seeks only while the bar is pressed, whatever fromUser says, and returns
                // on a null bar.
                if ((seekBar ?: return).isPressed) {
                    PlaybackController.seekTo(progress * 1000)
                }
            }

            3 -> {
                if (fromUser) {
                    PlaybackController.seekTo(progress * 1000)
                }
            }
            4 -> {
                if (fromUser) {
                    PlaybackController.seekTo(progress * 1000)
                }
            }

            else -> {
                if (fromUser) {
                    val playPosition = progress * 1000

                    if (progress <= seekBar!!.max) {
                        PlaybackController.seekTo(playPosition)
                    }
                }
            }
        }
    }

    /**
     * Touch start and stop do nothing; all seeking happens in onProgressChanged.
     */
    override fun onStartTrackingTouch(seekBar: SeekBar?) {
    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {
    }
}
