/*
 * Runs UI work on the text-to-speech activity. Kind 0 shows the audio-processing error toast in
 * place of any toast still held in lastToast, and any other kind hides the progress overlay. Both
 * touch views, so it must run on the main thread, as FFmpegSessionCallback ensures with
 * runOnUiThread.
 */
package app.tts

import android.widget.Toast
import com.example.newvoicechanger.Activities.TextToSpeech.TextToSpeechActivity
import com.example.newvoicechanger.R
import app.util2.getActivityString
import app.util2.hideView
import app.util2.lastToast

class UiTaskRunnable(val activity: TextToSpeechActivity, val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                val message = activity.getActivityString(R.string.audio_processing_something_went_wrong)
                lastToast?.cancel()
                val createdToast = Toast.makeText(activity, message, Toast.LENGTH_SHORT)
                lastToast = createdToast
                createdToast.show()
            }
            else -> {
                activity.binding.progressLayout.main.hideView()
            }
        }
    }
}
