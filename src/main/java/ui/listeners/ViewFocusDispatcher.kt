/*
 * Focus listener for the SavedFilesActivity search field. Losing focus iconifies the search view,
 * collapses its menu item and shows the header again, while gaining focus hides the header. The
 * when has only an else branch, so every kind takes that path and target must be a
 * SavedFilesActivity.
 */
package ui.listeners

import android.view.View
import com.example.newvoicechanger.Activities.SavedFiles.SavedFilesActivity

class ViewFocusDispatcher(
    val target: Any,
    val kind: Int
) : View.OnFocusChangeListener {

    override fun onFocusChange(view: View?, hasFocus: Boolean) {
        when (kind) {
            else -> {
                val activity = target as SavedFilesActivity
                if (!hasFocus) {
                    activity.searchView?.setIconified(true)
                    activity.searchMenuItem?.collapseActionView()
                    activity.binding.headerView.visibility = View.VISIBLE
                } else {
                    activity.binding.headerView.visibility = View.GONE
                }
            }
        }
    }
}
