package app.audio.recheck

import com.example.newvoicechanger.Activities.ReCheckFileScreen
import com.example.newvoicechanger.Activities.SplashActivity
import java.text.MessageFormat

// Runs one of several posted tasks on its target, chosen by kind.
class ActionRunnable(val target: Any, val kind: Int) : Runnable {
    /**
     * Each kind expects a specific target type; a mismatched pair throws ClassCastException at the
     * cast for that kind.
     */
    override fun run() {
        when (kind) {
            0 -> {
                val screen = target as ReCheckFileScreen
                val player = screen.player
                if (player != null) {
                    val binding = screen.binding
                    // The player position is truncated to Int, so the seek bar's max must use the
                    // same units for the end check below to match.
                    binding.playerSeekBar.progress = player.currentPosition.toInt()
                    val seekBar = binding.playerSeekBar
                    // Completion is detected only when progress equals max exactly; a position
                    // that never reaches max leaves the playing state untouched.
                    if (seekBar.progress == seekBar.max) {
                        screen.isPlaybackCompleted = true
                        screen.isPlaying = false
                        binding.playPauseButton.setImageResource(2131232526)
                    }
                }
                // Reposts every 500 ms even when player is null, so the refresh loop keeps itself
                // alive without a player.
                screen.seekBarHandler.value.postDelayed(screen.updateSeekBarRunnable, 500L)
            }
            1 -> {
                val activity = target as SplashActivity
                val loadingText = activity.binding.loadingText
                val label = activity.resources.getString(2132017488)
                // The progress is halved with integer division before display, e.g. 150 is shown
                // as "75%".
                loadingText.text = label + " " + MessageFormat.format("{0}%", activity.loadingProgress / 2)
            }
        }
    }
}
