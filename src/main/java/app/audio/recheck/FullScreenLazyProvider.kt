/*
 * Produces the full-screen activity's lazily computed values, chosen by a mode fixed at
 * construction. Mode 0 inflates the layout and gathers its views into a FullScreenBinding. Any
 * other mode returns the "videoPath" intent extra, or an empty string when it is absent. The
 * binding lookup walks a fixed list of view ids in order and stops at the first missing one.
 */
package app.audio.recheck

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.media3.ui.PlayerView
import com.example.newvoicechanger.Activities.FullScreenActivity
import databinding.FullScreenBinding

/**
 * Lazy values for FullScreenActivity: mode 0 builds the view binding, any other mode
 * reads the "videoPath" extra.
 */
class FullScreenLazyProvider(
    private val activity: FullScreenActivity,
    private val mode: Int
) : Function0<Any> {
    override fun invoke(): Any {
        return when (mode) {
            0 -> {
                val view = activity.layoutInflater.inflate(2131558438, null, false)
                // Tracks the id being looked up so a missing view can be reported
                var id = 2131361949
                run lookup@{
                    // Ids whose result is thrown away are still required: a null sends control to
                    // the missing-view error even though the binding never holds that view.
                    view.findViewById<android.view.View>(id) as AppCompatImageView? ?: return@lookup
                    id = 2131361950
                    val playPauseButton = view.findViewById<android.view.View>(id) as AppCompatImageView? ?: return@lookup
                    id = 2131362017
                    val imageButton = view.findViewById<android.view.View>(id) as AppCompatImageView? ?: return@lookup
                    // The root itself must be a ConstraintLayout. Any other root type fails here
                    // with a ClassCastException rather than the missing-view error.
                    val rootLayout = view as ConstraintLayout
                    id = 2131362712
                    view.findViewById<android.view.View>(id) as ConstraintLayout? ?: return@lookup
                    id = 2131362807
                    val seekBar = view.findViewById<android.view.View>(id) as AppCompatSeekBar? ?: return@lookup
                    id = 2131362973
                    val durationText = view.findViewById<android.view.View>(id) as AppCompatTextView? ?: return@lookup
                    id = 2131362980
                    val labelText = view.findViewById<android.view.View>(id) as AppCompatTextView? ?: return@lookup
                    id = 2131363029
                    val playerView = view.findViewById<android.view.View>(id) as PlayerView? ?: return@lookup
                    return FullScreenBinding(
                        rootLayout, playPauseButton, imageButton, seekBar, durationText, labelText, playerView
                    )
                }
                // Reached only through return@lookup, so id holds the first absent view. For
                // example, if only the seek bar is missing, the message names the seek bar's
                // resource.
                val resourceName = view.resources.getResourceName(id)
                throw NullPointerException("Missing required view with ID: $resourceName")
            }
            else -> activity.intent.getStringExtra("videoPath") ?: ""
        }
    }
}
