/*
 * Handles two actions of the import screen, chosen by type. Type 0 closes the activity, first
 * starting MainActivity when shouldReturnToMain is set. Any other value records isSettingsOpened
 * and opens the app's system settings.
 */
package app.importfiles

import android.content.Intent
import android.os.Bundle
import android.view.View

import app.util2.openAppSettings

import com.example.newvoicechanger.Activities.ImportsFiles.ImportsFilesActivity
import com.example.newvoicechanger.Activities.MainScreen.MainActivity

class ImportsFilesClickListener(
    private val activity: ImportsFilesActivity,
    private val type: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (type) {
            0 -> {
                if (activity.shouldReturnToMain.value) returnToMainActivity()
                activity.finish()
            }
            else -> {
                activity.isSettingsOpened = true
                activity.openAppSettings()
            }
        }
    }

    /**
     * Starts MainActivity with an empty extras bundle.
     */
    private fun returnToMainActivity() {
        val calledIntent = Intent(activity, MainActivity::class.java)
        calledIntent.putExtras(Bundle())
        activity.startActivity(calledIntent)
    }
}
