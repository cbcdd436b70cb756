/*
 * Runs one trim-and-save pass. It shows the activity's progress dialog, runs TrimAudioCoroutine on
 * the IO dispatcher, and then, back on the caller's dispatcher, dismisses the progress dialog and
 * reports the result in a toast. On success it also releases playback, sets App.newFileSaved and
 * offers the interstitial.
 */
package app.trim

import android.widget.Toast
import app.audio.PlaybackController
import app.callback.ActionCallback
import app.util2.getActivityString
import app.util2.lastToast
import com.example.newvoicechanger.Activities.TrimVoice.TrimVoiceActivity
import com.example.newvoicechanger.Ads.App
import com.example.newvoicechanger.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class TrimAndSaveCoroutine(
    private val activity: TrimVoiceActivity,
    private val sourcePath: String,
    private val tempPath: String
) {

    suspend fun run() {
        activity.progress.show()

        // The Boolean result decides the branch, and all UI calls after this line run on the
        // caller's dispatcher again.
        val success = withContext(Dispatchers.IO) {
            activity.TrimAudioCoroutine(tempPath)
        }

        if (success) {
            activity.progress.dismiss()
            PlaybackController.release()

            // Replace any toast that is still on screen
            val message = activity.getActivityString(R.string.saved)
            lastToast?.cancel()
            val toast = Toast.makeText(activity, message, Toast.LENGTH_SHORT)
            lastToast = toast
            toast?.show()

            App.newFileSaved = true
            // Shown only on success, after the toast.
            shoInter()
        } else {
            activity.progress.dismiss()

            val message = activity.getActivityString(R.string.failed)
            lastToast?.cancel()
            val toast = Toast.makeText(activity, message, Toast.LENGTH_SHORT)
            lastToast = toast
            toast?.show()
        }
    }

    private fun shoInter() {
        // When activity.job is null, no interstitial is attempted. Otherwise tryShowAd gets false
        // and a callback that carries sourcePath.
        activity.job?.let {
            it.tryShowAd(
                false,
                ActionCallback(10, activity, sourcePath)
            )
        }
    }
}
