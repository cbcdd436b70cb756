package app.importfiles

import android.app.Dialog
import android.view.View
import app.util2.hideView
import app.util2.openAppSettings
import app.util2.showView
import com.example.newvoicechanger.Activities.ImportsFiles.ImportsFilesActivity

/**
 * Actions 0 and 2 open app settings; any other action shows the no-permission layout and hides the
 * progress bar and pager.
 */
class ImportsDialogClickListener(private val activity: ImportsFilesActivity, private val dialog: Dialog, private val action: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (action) {
            0 -> {
                // This is flagged before leaving, so returning from settings can be told apart
                // from a normal resume.
                activity.resumeCheckPending = true
                openAppSettings(activity)
                dialog.dismiss()
            }
            1 -> {
                showView(activity.binding.noPermissionLyt)
                hideView(activity.binding.pb)
                hideView(activity.binding.viewPager)
                dialog.dismiss()
            }
            2 -> {
                activity.resumeCheckPending = true
                openAppSettings(activity)
                dialog.dismiss()
            }
            else -> {
                showView(activity.binding.noPermissionLyt)
                hideView(activity.binding.pb)
                hideView(activity.binding.viewPager)
                dialog.dismiss()
            }
        }
    }
}
