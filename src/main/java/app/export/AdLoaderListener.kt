package app.export

import ads.AdCallback
import android.content.Intent
import android.os.Bundle
import com.example.newvoicechanger.Activities.FileSaved.FileSaveActivity
import com.example.newvoicechanger.Activities.FileSaved.FormatActivity
import com.example.newvoicechanger.Activities.MainScreen.MainActivity
import com.example.newvoicechanger.Activities.SavedFiles.SavedFilesActivity
import com.example.newvoicechanger.Ads.App

/**
 * Moves on from the save screen once its interstitial flow ends: kind 0 opens the saved files
 * (marked as coming from the save screen), kind 7 opens the format screen for the result, any
 * other kind goes home and closes this screen.
 */
class AdLoaderListener(private val activity: FileSaveActivity, private val kind: Int) : AdCallback {
    override fun onAdFinished(shown: Boolean) {
        App.consentGiven = false
        when (kind) {
            0 -> {
                val intent = Intent(activity, SavedFilesActivity::class.java)
                intent.putExtras(Bundle().apply { putBoolean("fromSaved", true) })
                activity.startActivity(intent)
            }
            7 -> {
                App.isAdShowing = false
                val intent = Intent(activity, FormatActivity::class.java)
                intent.putExtra("AudioPath", activity.audioPath)
                intent.putExtra("VideoPath", activity.videoPath)
                activity.formatLauncher.launch(intent)
            }
            else -> {
                val intent = Intent(activity, MainActivity::class.java)
                intent.putExtras(Bundle())
                activity.startActivity(intent)
                activity.finish()
            }
        }
    }
}
