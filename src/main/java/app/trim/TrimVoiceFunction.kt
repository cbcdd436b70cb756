/*
 * A zero-argument function object whose result depends on type. Type 0 inflates a layout and binds
 * it into a TrimVoiceBinding. Type 1 returns the "from" intent extra, or an empty string when it
 * is absent. Type 2 starts TrimStartCoroutine on the activity's lifecycleScope and returns Unit,
 * and any other value returns a new ProgressController for the activity. Callers must cast the Any
 * result to the type their type value yields.
 */
package app.trim

import app.databinding.TrimVoiceBinding
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import app.audio.ProgressController
import com.example.newvoicechanger.Activities.TrimVoice.AudioTrimmer.AudioTrimmerView
import com.example.newvoicechanger.Activities.TrimVoice.TrimVoiceActivity
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.MaterialToolbar
import kotlinx.coroutines.launch

class TrimVoiceFunction(
    private val activity: TrimVoiceActivity,
    private val type: Int
) : Function0<Any> {
    override fun invoke(): Any {
        return if (type == 0) {
            // The layout is inflated with no parent and not attached, so whoever uses the binding
            // must install its root.
            val view: View = activity.layoutInflater.inflate(2131558456, null, false)
            // Id of the first child view that could not be found
            var missingId = 2131361897
            val appBar: AppBarLayout? = view.findViewById(2131361897)
            if (appBar != null) {
                missingId = 2131362195
                val frame: FrameLayout? = view.findViewById(2131362195)
                if (frame != null) {
                    missingId = 2131362312
                    val firstIconView: AppCompatImageView? = view.findViewById(2131362312)
                    if (firstIconView != null) {
                        missingId = 2131362318
                        val secondIconView: AppCompatImageView? = view.findViewById(2131362318)
                        if (secondIconView != null) {
                            missingId = 2131362348
                            // This container is only checked for presence and is not stored in the
                            // binding.
                            if (view.findViewById<ConstraintLayout>(2131362348) != null) {
                                // The cast assumes the inflated root is itself a ConstraintLayout;
                                // any other root type throws ClassCastException here.
                                val root = view as ConstraintLayout
                                missingId = 2131362715
                                val playButton: AppCompatImageView? = view.findViewById(2131362715)
                                if (playButton != null) {
                                    missingId = 2131362937
                                    val totalTimeText: TextView? = view.findViewById(2131362937)
                                    if (totalTimeText != null) {
                                        missingId = 2131362943
                                        val toolbar: MaterialToolbar? = view.findViewById(2131362943)
                                        if (toolbar != null) {
                                            missingId = 2131362961
                                            val secondTextView: TextView? = view.findViewById(2131362961)
                                            if (secondTextView != null) {
                                                missingId = 2131362962
                                                val audioTrimmerView: AudioTrimmerView? =
                                                    view.findViewById(2131362962)
                                                if (audioTrimmerView != null) {
                                                    // This is reached only when all nine lookups
                                                    // succeed; every other path falls through to the
                                                    // exception below.
                                                    return TrimVoiceBinding(
                                                        root, appBar, frame, firstIconView, secondIconView,
                                                        playButton, totalTimeText, toolbar, secondTextView,
                                                        audioTrimmerView
                                                    )
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // The numeric id is turned into its resource name so the error message points at the
            // layout entry.
            val resourceName = view.resources.getResourceName(missingId)
            throw NullPointerException("Missing required view with ID: " + resourceName)
        } else if (type == 1) activity.intent.getStringExtra(
            "from"
        )
            ?: ""
        else if (type == 2) {
            // Unit is returned explicitly so that type 2 yields no value to the caller.
            TrimStartCoroutine(activity.lifecycleScope, activity).run()
            Unit
        } else ProgressController(activity)
    }
}
