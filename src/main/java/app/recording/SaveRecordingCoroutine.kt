/*
 * Runs audio extraction on the IO dispatcher and then, back in the caller's context, dismisses
 * contentBinding in both outcomes; success marks App.recordingSaved and lets an interstitial ad,
 * when one exists, hand off to RecheckNavigator, while failure shows the error string as a toast
 * that replaces the previous one.
 */
package app.recording

import android.widget.Toast
import com.example.newvoicechanger.Activities.Record.VideoRecordingScreen
import com.example.newvoicechanger.Ads.App
import com.example.newvoicechanger.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.util2.getActivityString
import app.util2.lastToast

class SaveRecordingCoroutine(
    private val screen: VideoRecordingScreen,
    private val recordingName: String,
    private val recordingPath: String,
    private val videoPath: String,
    private val audioPath: String,
) {
    suspend fun save() {
        val success = withContext(Dispatchers.IO) { ExtractAudioCoroutine(screen, videoPath, audioPath).extract() }
        if (success) {
            screen.contentBinding.dismiss()
            App.recordingSaved = true
            // With no interstitial ad present nothing navigates after a successful save.
            screen.interstitialAd?.let { ad ->
                ad.tryShowAd(
                    false,
                    RecheckNavigator(screen, recordingName, recordingPath)
                )
            }
        } else {
            screen.contentBinding.dismiss()
            val msg = screen.getActivityString(R.string.error)
            lastToast?.cancel()
            lastToast = Toast.makeText(screen, msg, Toast.LENGTH_SHORT).apply { show() }
        }
    }
}
