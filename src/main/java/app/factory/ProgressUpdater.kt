/*
 * Refreshes the player dialog's seek bar, total time, current time and info line from the
 * ExoPlayer, then reposts state.runnable on mainHandler every 500 ms. The loop stops when
 * state.player is null, or at the end of playback, where it also marks the host paused and
 * restores the play icon.
 */
package app.factory

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.appcompat.widget.AppCompatTextView
import androidx.media3.exoplayer.ExoPlayer
import app.util2.formatMillis
import com.example.newvoicechanger.R
import model.MediaItem2
import java.io.File

class ProgressUpdater(
    val state: PlayerHost,
    val holder: FileViewHolder,
    val seekBar: AppCompatSeekBar,
    val player: ExoPlayer,
    val timeView: AppCompatTextView,
    val infoView: AppCompatTextView,
    val item: MediaItem2,
    val currentTimeView: AppCompatTextView,
    val playButton: AppCompatImageView
) : Runnable {

    override fun run() {
        try {
            // A null state.player returns before the repost at the bottom, ending the refresh
            // loop.
            val exo = state.player ?: return

            if (exo != null) {
                val duration = player.duration
                seekBar.max = duration.toInt()
                timeView.text = duration.formatMillis()

                val extension = File(item.path).extension
                // For a path ending in .m4a the line reads the subtitle, then " , .m4a ", then the
                // total time just written.
                infoView.text = "${item.subtitle} , .${extension} ${timeView.text}"

                seekBar.progress = exo.currentPosition.toInt()
                currentTimeView.text = exo.currentPosition.formatMillis()

                // The end is an exact match of position and duration after both are cut to Int,
                // e.g. progress 5000 of max 5000.
                val isEnd = seekBar.progress == seekBar.max

                if (isEnd) {
                    state.isPaused = true
                    state.isPlaying = false
                    playButton.setImageResource(R.drawable.ic_play_button)
                    // Passing null clears every pending callback and message on mainHandler, not
                    // only this refresh.
                    state.mainHandler.removeCallbacksAndMessages(null)
                    return
                }
            }
        } catch (e: InterruptedException) {
            e.printStackTrace()
        }

        // Reschedules state.runnable rather than this.
        state.mainHandler.postDelayed(
            state.runnable,
            500
        )
    }
}
