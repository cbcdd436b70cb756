/*
 * Handles a button in a permission dialog, and every action ends by dismissing the dialog. Codes 0
 * and 2 open the app settings and set isSettingsOpened. Code 1 and any other code show the
 * no-permission layout and hide the progress bar and pager.
 */
package app.importfiles

import android.app.Dialog
import android.view.View
import app.util2.hideView
import app.util2.openAppSettings
import app.util2.showView
import com.example.newvoicechanger.Activities.ImportsFiles.ImportsFilesActivity

class ImportsDialogClickListener(private val activity: ImportsFilesActivity, private val dialog: Dialog, private val action: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (action) {
            0 -> {
                activity.isSettingsOpened = true
                activity.openAppSettings()
                dialog.dismiss()
            }
            1 -> {
                // This leaves only the no-permission layout visible among these three views.
                activity.binding.noPermissionLyt.showView()
                activity.binding.pb.hideView()
                activity.binding.viewPager.hideView()
                dialog.dismiss()
            }
            2 -> {
                activity.isSettingsOpened = true
                activity.openAppSettings()
                dialog.dismiss()
            }
            else -> {
                activity.binding.noPermissionLyt.showView()
                activity.binding.pb.hideView()
                activity.binding.viewPager.hideView()
                dialog.dismiss()
            }
        }
    }
}
