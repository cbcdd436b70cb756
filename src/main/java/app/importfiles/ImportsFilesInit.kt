/*
 * Groups four setup steps for the import screen behind one function value, picked by type. Type 0
 * inflates the layout and builds an ImportsFilesBinding from its children, and type 1 reads
 * whether the activity was started from a shortcut. Type 2 creates a ProgressController, and any
 * other type hides the binding's progress bar and launches audio and video file loading. Callers
 * must cast the Any result to what the chosen branch returns. The last branch needs
 * activity.binding to be available already.
 */
package app.importfiles

import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import androidx.viewpager.widget.ViewPager

import app.audio.ProgressController
import app.util2.hideView

import com.example.newvoicechanger.Activities.ImportsFiles.ImportsFilesActivity
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.tabs.TabLayout

import kotlinx.coroutines.launch

import databinding.ImportsFilesBinding
import app.fonts.TypefaceHelper.Companion.findViewByIdRecursive

/**
 * type is fixed per instance, so each step needs its own ImportsFilesInit.
 */
class ImportsFilesInit(private val activity: ImportsFilesActivity, private val type: Int) : () -> Any {

    override fun invoke(): Any {
        return when (type) {
            0 -> {
                // Inflated without a parent; the root must be a ConstraintLayout or the cast when
                // building the binding throws ClassCastException.
                val view = activity.layoutInflater.inflate(2131558440, null, false)
                // Each required child is looked up in turn; the id of the first missing one is reported
                var id = 2131361884
                // The nullable casts only absorb a missing view; a view found under the id but of
                // another widget type throws ClassCastException instead of being reported.
                val textView = findViewByIdRecursive(2131361884, view) as TextView?
                if (textView != null) {
                    id = 2131361897
                    val appBarLayout = findViewByIdRecursive(2131361897, view) as AppBarLayout?
                    if (appBarLayout != null) {
                        id = 2131361952
                        val appCompatTextView = findViewByIdRecursive(2131361952, view) as AppCompatTextView?
                        if (appCompatTextView != null) {
                            id = 2131361958
                            val imageButton = findViewByIdRecursive(2131361958, view) as AppCompatImageButton?
                            if (imageButton != null) {
                                id = 2131362039
                                // This child and the one checked the same way further down are
                                // only required to exist; neither is passed to the binding.
                                if ((findViewByIdRecursive(2131362039, view) as TextView?) != null) {
                                    id = 2131362195
                                    val frameLayout = findViewByIdRecursive(2131362195, view) as FrameLayout?
                                    if (frameLayout != null) {
                                        id = 2131362660
                                        val constraintLayout = findViewByIdRecursive(2131362660, view) as ConstraintLayout?
                                        if (constraintLayout != null) {
                                            id = 2131362705
                                            val progressBar = findViewByIdRecursive(2131362705, view) as ProgressBar?
                                            if (progressBar != null) {
                                                id = 2131362889
                                                val tabLayout = findViewByIdRecursive(2131362889, view) as TabLayout?
                                                if (tabLayout != null) {
                                                    id = 2131362938
                                                    if ((findViewByIdRecursive(2131362938, view) as TextView?) != null) {
                                                        id = 2131362943
                                                        val toolbar = findViewByIdRecursive(2131362943, view) as MaterialToolbar?
                                                        if (toolbar != null) {
                                                            id = 2131363041
                                                            val viewPager = findViewByIdRecursive(2131363041, view) as ViewPager?
                                                            if (viewPager != null) {
                                                                // Reached only when all twelve lookups succeed; the
                                                                // constructor receives the root plus ten of the
                                                                // children, in lookup order.
                                                                return ImportsFilesBinding(
                                                                    view as ConstraintLayout, textView,
                                                                    appBarLayout, appCompatTextView, imageButton,
                                                                    frameLayout, constraintLayout, progressBar,
                                                                    tabLayout, toolbar, viewPager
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
                    }
                }
                // id still holds the lookup that came back null, so the message names that view's
                // resource; getResourceName itself throws if no resource has that id.
                val resourceName = view.resources.getResourceName(id)
                throw NullPointerException("Missing required view with ID: " + resourceName)
            }
            // Defaults to false when the extra is absent.
            1 -> activity.intent.getBooleanExtra("fromShortCut", false)
            2 -> ProgressController(activity)
            else -> {
                val pb = activity.binding.pb
                // The two loaders run as separate coroutines in the activity's lifecycle scope, so
                // neither waits for the other and both are cancelled when the activity is
                // destroyed.
                pb.hideView()
                activity.lifecycleScope.launch { loadAudioFiles(activity) }
                activity.lifecycleScope.launch { loadVideoFiles(activity) }
                // Returns Unit so this branch still yields a value for the Any result.
                Unit
            }
        }
    }
}
