/*
 * Builds one of several values for the saved-files screen, chosen by the mode given at
 * construction. Mode 0 inflates the saved_files layout and assembles a SavedFilesBinding from the
 * root and seven child views, and it fails at once if any required view is absent. Modes 1 and 2
 * read launch flags from the activity's intent, and any other mode creates a ProgressController.
 * Because the return type is Any?, each caller casts the result to the type its mode produces, as
 * LoadFilesCoroutine does with the progress controller.
 */
package app.savedfiles2

import databinding.SavedFilesBinding
import app.audio.ProgressController
import app.fonts.TypefaceHelper
import androidx.appcompat.widget.AppCompatImageButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.ViewPager
import com.example.newvoicechanger.R
import com.example.newvoicechanger.Activities.SavedFiles.SavedFilesActivity
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.tabs.TabLayout
import android.widget.FrameLayout

class SavedFilesProvider(
    private val activity: SavedFilesActivity,
    private val mode: Int
) : Function0<Any?> {

    /**
     * Each call builds a fresh result; any reuse depends on whoever holds this function.
     */
    override fun invoke(): Any? {
        return when (mode) {
            0 -> {
                // The view is inflated with no parent and is not attached, so the root's XML
                // layout params are not resolved here and the caller decides where the view goes.
                val view = activity.layoutInflater.inflate(R.layout.saved_files, null, false)
                val id = R.id.appBar
                // Views are looked up one at a time in a fixed order, from appBar to viewPager.
                // The first missing ID ends the chain with a NullPointerException, so only one
                // absent view is reported even when several are missing.
                val appBarLayout = TypefaceHelper.findViewByIdRecursive(
                    id,
                    view
                ) as AppBarLayout?
                if (appBarLayout != null) {
                    val id2 = R.id.backButton
                    val appCompatImageButton = TypefaceHelper.findViewByIdRecursive(
                        id2,
                        view
                    ) as AppCompatImageButton?
                    if (appCompatImageButton != null) {
                        val id3 = R.id.frameLayout
                        val frameLayout = TypefaceHelper.findViewByIdRecursive(
                            id3,
                            view
                        ) as FrameLayout?
                        if (frameLayout != null) {
                            val id4 = R.id.swipeRefresh
                            val swipeRefreshLayout: SwipeRefreshLayout? =
                                TypefaceHelper.findViewByIdRecursive(
                                    id4,
                                    view
                                ) as SwipeRefreshLayout?
                            if (swipeRefreshLayout != null) {
                                val id5 = R.id.tabs
                                val tabLayout = TypefaceHelper.findViewByIdRecursive(
                                    id5,
                                    view
                                ) as TabLayout?
                                if (tabLayout != null) {
                                    val id6 = R.id.toolbar
                                    val materialToolbar = TypefaceHelper.findViewByIdRecursive(
                                        id6,
                                        view
                                    ) as MaterialToolbar?
                                    if (materialToolbar != null) {
                                        val id7 = R.id.viewPager
                                        val viewPager =
                                            TypefaceHelper.findViewByIdRecursive(
                                                id7,
                                                view
                                            ) as ViewPager?
                                        if (viewPager != null) {
                                            // The root must itself be a ConstraintLayout; any
                                            // other root type fails this cast with a
                                            // ClassCastException instead of the missing-view
                                            // message.
                                            SavedFilesBinding(
                                                view as ConstraintLayout,
                                                appBarLayout,
                                                appCompatImageButton,
                                                frameLayout,
                                                swipeRefreshLayout,
                                                tabLayout,
                                                materialToolbar,
                                                viewPager
                                            )
                                        } else {
                                            // getResourceName returns the full "package:id/name"
                                            // form, so the message reads, for example, "Missing
                                            // required view with ID: <package>:id/viewPager".
                                            val resourceName = view.resources.getResourceName(id7)
                                            throw NullPointerException(
                                                "Missing required view with ID: $resourceName"
                                            )
                                        }
                                    } else {
                                        val resourceName = view.resources.getResourceName(id6)
                                        throw NullPointerException(
                                            "Missing required view with ID: $resourceName"
                                        )
                                    }
                                } else {
                                    val resourceName = view.resources.getResourceName(id5)
                                    throw NullPointerException("Missing required view with ID: $resourceName")
                                }
                            } else {
                                val resourceName = view.resources.getResourceName(id4)
                                throw NullPointerException("Missing required view with ID: $resourceName")
                            }
                        } else {
                            val resourceName = view.resources.getResourceName(id3)
                            throw NullPointerException("Missing required view with ID: $resourceName")
                        }
                    } else {
                        val resourceName = view.resources.getResourceName(id2)
                        throw NullPointerException("Missing required view with ID: $resourceName")
                    }
                } else {
                    val resourceName = view.resources.getResourceName(id)
                    throw NullPointerException("Missing required view with ID: $resourceName")
                }
            }

            1 -> {
                // Yields a Boolean, which is false when the intent carries no fromSaved extra.
                activity.intent.getBooleanExtra("fromSaved", false)
            }

            2 -> {
                // Same lookup for fromShortCut, which is also false when the extra is absent.
                activity.intent.getBooleanExtra("fromShortCut", false)
            }

            else -> {
                // Any mode other than 0, 1 and 2 lands here, so an unexpected mode produces a
                // progress controller and raises no error.
                ProgressController(activity)
            }
        }
    }
}
