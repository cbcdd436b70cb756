/*
 * Builds, on each call, either a progress controller or the view binding for the trim-video
 * screen, depending on the kind given at construction. For kind 0 it inflates the trim_video
 * layout without a parent and looks up each required view by ID through a recursive search. It
 * throws a NullPointerException naming the resource of the first view it cannot find. The views
 * found are passed in a fixed order to the TrimVideoBinding constructor, and a few are looked up
 * only to confirm they exist. Callers receive Any and must cast the result to the type that
 * matches the kind they chose.
 */
package app.trim

import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.media3.ui.PlayerView
import app.audio.ProgressController
import app.fonts.TypefaceHelper.Companion.findViewByIdRecursive
import com.example.newvoicechanger.Activities.TrimVoice.TrimVideoActivity
import com.example.newvoicechanger.Activities.TrimVoice.VideoTrimmer.CustomRangeSlider
import com.example.newvoicechanger.R
import com.example.newvoicechanger.databinding.TrimVideoBinding
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.MaterialToolbar

/**
 * Kind 0 selects the binding; any other value selects a ProgressController for the same activity.
 */
class ActivityBindingProvider(
    private val activity: TrimVideoActivity,
    private val kind: Int,
) : () -> Any {

    override fun invoke(): Any {
        // Every non-zero kind takes this branch, so kinds 1 and 5 both return a ProgressController
        // and nothing is inflated.
        if (kind != 0) {
            return ProgressController(activity)
        }
        // A null parent with attachToRoot false leaves the inflated view unattached, so whoever
        // uses the returned binding still has to place its root in a window or parent.
        val rootView = activity.layoutInflater.inflate(R.layout.trim_video, null, false)
        // The single id variable is reassigned before each lookup, so the failure branch reports
        // the resource name of the view that was just searched for.
        var id = R.id.appBarMain
        val appBarMain = findViewByIdRecursive(id, rootView) as AppBarLayout?
            ?: return rootView.resources.getResourceName(id).let {
                throw NullPointerException("Missing required view with ID: $it")
            }
        id = R.id.cancelButton
        // cancelButton is checked for presence but not kept, and it is not passed to the
        // TrimVideoBinding call below.
        findViewByIdRecursive(id, rootView) as AppCompatImageButton?
            ?: return rootView.resources.getResourceName(id).let {
                throw NullPointerException("Missing required view with ID: $it")
            }
        id = R.id.textView
        val textView = findViewByIdRecursive(id, rootView) as AppCompatTextView?
            ?: return rootView.resources.getResourceName(id).let {
                throw NullPointerException("Missing required view with ID: $it")
            }
        id = R.id.thumbnail1
        // The eight thumbnails are fetched in order 1 to 8 and handed to the binding in that same
        // order.
        val thumbnail1 = findViewByIdRecursive(id, rootView) as ImageView?
            ?: return rootView.resources.getResourceName(id).let {
                throw NullPointerException("Missing required view with ID: $it")
            }
        id = R.id.thumbnail2
        val thumbnail2 = findViewByIdRecursive(id, rootView) as ImageView?
            ?: return rootView.resources.getResourceName(id).let {
                throw NullPointerException("Missing required view with ID: $it")
            }
        id = R.id.thumbnail3
        val thumbnail3 = findViewByIdRecursive(id, rootView) as ImageView?
            ?: return rootView.resources.getResourceName(id).let {
                throw NullPointerException("Missing required view with ID: $it")
            }
        id = R.id.thumbnail4
        val thumbnail4 = findViewByIdRecursive(id, rootView) as ImageView?
            ?: return rootView.resources.getResourceName(id).let {
                throw NullPointerException("Missing required view with ID: $it")
            }
        id = R.id.thumbnail5
        val thumbnail5 = findViewByIdRecursive(id, rootView) as ImageView?
            ?: return rootView.resources.getResourceName(id).let {
                throw NullPointerException("Missing required view with ID: $it")
            }
        id = R.id.thumbnail6
        val thumbnail6 = findViewByIdRecursive(id, rootView) as ImageView?
            ?: return rootView.resources.getResourceName(id).let {
                throw NullPointerException("Missing required view with ID: $it")
            }
        id = R.id.thumbnail7
        val thumbnail7 = findViewByIdRecursive(id, rootView) as ImageView?
            ?: return rootView.resources.getResourceName(id).let {
                throw NullPointerException("Missing required view with ID: $it")
            }
        id = R.id.thumbnail8
        val thumbnail8 = findViewByIdRecursive(id, rootView) as ImageView?
            ?: return rootView.resources.getResourceName(id).let {
                throw NullPointerException("Missing required view with ID: $it")
            }
        id = R.id.slider
        val slider = findViewByIdRecursive(id, rootView) as CustomRangeSlider?
            ?: return rootView.resources.getResourceName(id).let {
                throw NullPointerException("Missing required view with ID: $it")
            }
        id = R.id.seekBar
        val seekBar = findViewByIdRecursive(id, rootView) as AppCompatSeekBar?
            ?: return rootView.resources.getResourceName(id).let {
                throw NullPointerException("Missing required view with ID: $it")
            }
        id = R.id.toolbar
        val toolbar = findViewByIdRecursive(id, rootView) as MaterialToolbar?
            ?: return rootView.resources.getResourceName(id).let {
                throw NullPointerException("Missing required view with ID: $it")
            }
        id = R.id.trimPlayer
        val trimPlayer = findViewByIdRecursive(id, rootView) as PlayerView?
            ?: return rootView.resources.getResourceName(id).let {
                throw NullPointerException("Missing required view with ID: $it")
            }
        id = R.id.videoViewer
        // Like cancelButton, videoViewer must exist but is not handed to the binding.
        findViewByIdRecursive(id, rootView) as LinearLayout?
            ?: return rootView.resources.getResourceName(id).let {
                throw NullPointerException("Missing required view with ID: $it")
            }
        // The cast assumes the layout's root element is a ConstraintLayout; any other root throws
        // ClassCastException here, after all lookups have passed.
        return TrimVideoBinding(
            rootView as ConstraintLayout,
            appBarMain,
            textView,
            thumbnail1,
            thumbnail2,
            thumbnail3,
            thumbnail4,
            thumbnail5,
            thumbnail6,
            thumbnail7,
            thumbnail8,
            slider,
            seekBar,
            toolbar,
            trimPlayer
        )
    }
}
