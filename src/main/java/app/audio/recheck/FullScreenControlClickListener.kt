/*
 * Handles taps on the full-screen player. Mode 0 hands the seek bar position back to the caller
 * and closes the activity. Other modes run a three-way toggle driven by the activity's isPlaying
 * and isPaused flags and its shared player.
 */
package app.audio.recheck

import android.content.Intent
import android.view.View
import com.example.newvoicechanger.Activities.FullScreenActivity
import com.example.newvoicechanger.R
import databinding.FullScreenBinding

/**
 * Click handler for FullScreenActivity.
 * Mode 0 returns the current seek position as the activity result; any other mode toggles playback.
 */
class FullScreenControlClickListener(
    private val activity: FullScreenActivity,
    private val binding: FullScreenBinding,
    private val mode: Int
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (mode) {
            0 -> {
                val intent = Intent().apply {
                    putExtra("progress", binding.seekBar.progress)
                }
                // -1 is Activity.RESULT_OK, so the caller receives the "progress" extra as a
                // successful result.
                activity.setResult(-1, intent)
                activity.finish()
            }
            else -> {
                // When nothing is playing, startPlayback runs and leaves the flags to it.
                // Otherwise isPaused chooses between resume and pause, and the icon shows what the
                // next tap will do.
                if (!activity.isPlaying) {
                    activity.startPlayback()
                } else if (activity.isPaused) {
                    binding.playPauseButton.setImageResource(R.drawable.ic_pause_new)
                    activity.isPaused = false
                    activity.player?.playWhenReady = true
                } else {
                    binding.playPauseButton.setImageResource(R.drawable.ic_play_new)
                    activity.isPaused = true
                    activity.player?.pause()
                }
            }
        }
    }
}
