/*
 * Builds values for the audio recording screen on demand: kind 0 inflates the recording layout and
 * assembles a RecordingBinding, kind 1 reads the fromSelectEffect intent flag (false when absent),
 * and any other kind makes a new ProgressController for the screen. Each invoke does the work
 * again and returns a new object, typed Any, so callers cast the result to what their kind
 * produces.
 */
package app.recording

import android.view.View
import android.widget.Chronometer
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout

import app.audio.ProgressController
import com.example.newvoicechanger.Activities.Record.AudioRecordingScreen
import com.example.newvoicechanger.R
import com.example.newvoicechanger.Utils.WaveFormView
import com.google.android.material.textview.MaterialTextView
import databinding.RecordingBinding
import app.fonts.TypefaceHelper
import kotlin.jvm.internal.Lambda

/** Values built for AudioRecordingScreen, chosen by [kind]. */
class AudioScreenLambda(
    private val screen: AudioRecordingScreen,
    private val kind: Int,
) : Lambda<Any>(0), Function0<Any> {
    override fun invoke(): Any = when (kind) {
        0 -> inflateBinding()
        1 -> screen.intent.getBooleanExtra("fromSelectEffect", false)
        else -> ProgressController(screen)
    }

    /** Inflates the recording layout and binds its views; fails on the first missing one. */
    private fun inflateBinding(): RecordingBinding {
        // Inflates with no parent and without attaching, so the returned view is the layout root,
        // which is later cast to ConstraintLayout.
        val view = screen.layoutInflater.inflate(R.layout.recording, null, false)

        // Searches the whole inflated tree for the id; a missing view throws NullPointerException
        // carrying the resource name, so a layout that lacks a view fails here at inflation.
        fun required(id: Int): View =
            TypefaceHelper.findViewByIdRecursive(id, view)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        // Each found view is cast to the type the binding expects; a view of another type throws
        // ClassCastException at this point.
        val firstIcon = required(2131361906) as AppCompatImageView
        val secondIcon = required(2131361907) as AppCompatImageView
        val thirdIcon = required(2131361908) as AppCompatImageView
        val firstLayout = required(2131361917) as ConstraintLayout
        val fourthIcon = required(2131361926) as AppCompatImageView
        val chronometer = required(2131361991) as Chronometer
        // This view and the others whose result is not kept are still looked up, so the layout
        // must contain them or inflation fails.
        required(2131362052) as TextView
        val fifthIcon = required(2131362070) as AppCompatImageView
        val nativeArea = required(2131362195) as FrameLayout
        val secondLayout = required(2131362210) as ConstraintLayout
        required(2131362220) as MaterialTextView
        val sixthIcon = required(2131362221) as AppCompatImageView
        required(2131362334) as ConstraintLayout
        val root = view as ConstraintLayout
        required(2131362373) as ConstraintLayout
        val thirdLayout = required(2131362661) as ConstraintLayout
        val recordIcon = required(2131362714) as AppCompatImageView
        val seventhIcon = required(2131362780) as AppCompatImageView
        val firstRow = required(2131362868) as LinearLayout
        val infoText = required(2131362903) as TextView
        required(2131362943) as RelativeLayout
        val stopButton = required(2131363024) as LinearLayout
        val waveForm = required(2131363051) as WaveFormView
        // Arguments are positional, so their order has to match the RecordingBinding constructor;
        // five of the looked-up views are not passed on.
        return RecordingBinding(
            root, firstIcon, secondIcon, thirdIcon,
            firstLayout, fourthIcon, chronometer, fifthIcon,
            nativeArea, secondLayout, sixthIcon, thirdLayout, recordIcon,
            seventhIcon, firstRow, infoText, stopButton, waveForm,
        )
    }
}
