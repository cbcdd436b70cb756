/*
 * Builds the gallery screen's view binding or returns the user's media selection to the caller,
 * depending on which of two actions the object was created for. GalleryActivity supplies the
 * inflater, resources and media adapter, and is also the activity that is finished when a
 * selection is returned. The two paths share no state beyond the module-level lastToast, which the
 * selection path replaces each time it warns that nothing is selected. A switchId of 0 means
 * inflate and bind. Any other value means deliver the selection.
 */
package app.ui

import android.content.Intent
import android.content.res.Resources
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.databinding.GalleryBinding
import app.gallery.GalleryState
import app.fonts.TypefaceHelper
import com.example.newvoicechanger.R
import app.util2.lastToast
import com.example.newvoicechanger.Activities.CommonSetting.GalleryActivity
import com.example.newvoicechanger.Activities.CommonSetting.Model.Media
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.MaterialToolbar

/**
 * Callable action whose behaviour is fixed by switchId when it is constructed. invoke returns
 * either a GalleryBinding or Unit, so callers must cast the result to match the switchId they
 * chose.
 */
class GalleryLambda(val activity: GalleryActivity, val switchId : Int) : () -> Any {
    override fun invoke(): Any {
        return when(switchId) {
            0 -> {
                // Inflated with no parent and without attaching, so the caller decides where the
                // returned binding's root view goes.
                val rootView = activity.layoutInflater.inflate(R.layout.activity_gallery, null as ViewGroup?, false)
                // Holds the ID of the view currently being looked up, so the exception below names
                // the first missing view. For example, if appBar is found but recycler_view is
                // not, i is R.id.recycler_view when the throw runs.
                var i: Int = R.id.appBar
                val appBar =
                    TypefaceHelper.findViewByIdRecursive(R.id.appBar, rootView)
                if (appBar != null) {
                    i = R.id.recycler_view
                    val recyclerView =
                        TypefaceHelper.findViewByIdRecursive(R.id.recycler_view, rootView)
                    if (recyclerView != null) {
                        i = R.id.selectButton
                        val selectButton =
                            TypefaceHelper.findViewByIdRecursive(R.id.selectButton, rootView)
                        if (selectButton != null) {
                            i = R.id.toolBar
                            val toolBar =
                                TypefaceHelper.findViewByIdRecursive(R.id.toolBar, rootView)
                            if (toolBar != null) {
                                // Reached only when all four views were found. The casts assume
                                // the layout's root is a ConstraintLayout and that each ID belongs
                                // to the matching widget type.
                                return GalleryBinding(
                                    rootView as ConstraintLayout,
                                    (appBar as AppBarLayout),
                                    (recyclerView as RecyclerView),
                                    (selectButton as TextView),
                                    (toolBar as MaterialToolbar)
                                )
                            }
                        }
                    }
                }
                // The resource name of the missing ID makes the failure readable instead of a bare
                // integer.
                val resources: Resources = rootView.resources
                throw NullPointerException(
                    "Missing required view with ID: " +
                        resources.getResourceName(
                            i
                        )
                )
            }
            else -> {
                val selectedItems: List<Media>?
                val galleryAdapter: GalleryState? = activity.mediaAdapter
                // A null adapter is treated the same as an empty selection.
                selectedItems = if (galleryAdapter == null) {
                    null
                } else {
                    galleryAdapter.selectedItems
                }
                if (selectedItems.isNullOrEmpty()) {
                    val galleryActivity: GalleryActivity = activity
                    val string: String = galleryActivity.getResources().getString(R.string.short_no_item_selected)
                    // Cancelling the previous toast before storing the new one keeps repeated taps
                    // from stacking warnings.
                    lastToast?.cancel()
                    val toast: Toast =
                        Toast.makeText(galleryActivity, string, Toast.LENGTH_SHORT)
                    lastToast = toast
                    toast.show()
                    return Unit
                }
                val mediaList: java.util.ArrayList<String> =
                    java.util.ArrayList<String>()

                for (media in selectedItems) {
                    // Each item is encoded as one string holding uri, name, size and mimeType,
                    // joined by commas in that order; the receiver must split it the same way.
                    mediaList.add("${media.uri},${media.name},${media.size},${media.mimeType}")
                }
                val intent: Intent = android.content.Intent()
                intent.putStringArrayListExtra("selectedMedia", mediaList)
                // -1 is Activity.RESULT_OK; the list travels under the "selectedMedia" extra, and
                // finish returns control to the caller.
                activity.setResult(-1, intent)
                activity.finish()
                return Unit
            }
        }
    }
}
