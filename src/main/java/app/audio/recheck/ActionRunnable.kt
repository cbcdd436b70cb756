package app.audio.recheck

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
