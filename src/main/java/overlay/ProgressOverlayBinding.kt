/*
 * Wraps an already inflated overlay view and its two ad frames. bind looks up the frames inside
 * the view it is given, which TextToSpeechBinding.inflate passes from its included layout.
 */
package overlay

import android.view.View
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.example.newvoicechanger.R

/** Binding of the processing overlay (layout_progress_overlay), included in the text-to-speech screen. */
class ProgressOverlayBinding(val main: ConstraintLayout, val adFrame: FrameLayout, val frameBottom: FrameLayout) {
    /**
     * root is the same view as main.
     */
    val root: ConstraintLayout get() = main

    companion object {
        /**
         * The view passed in must be a ConstraintLayout, or the cast throws.
         */
        @JvmStatic
        fun bind(view: View): ProgressOverlayBinding =
            ProgressOverlayBinding(view as ConstraintLayout, view.findViewById(R.id.adFrame), view.findViewById(R.id.frameBottom))
    }
}
