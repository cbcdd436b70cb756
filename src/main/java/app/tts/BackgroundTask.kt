/*
 * Finishes a conversion on the activity. Kind 0 hides the progress overlay, points the merged
 * audio path at translated_audio_0.mp3 inside the folder passed as second, and then either plays
 * that file or opens the recheck screen.
 */
package app.tts

import com.example.newvoicechanger.Activities.TextToSpeech.TextToSpeechActivity
import com.example.newvoicechanger.Ads.App
import app.util2.hideView

class BackgroundTask(
    val kind: Int,
    val first: Any?,
    val second: Any?,
    val flag: Boolean,
) : Runnable {

    override fun run() {
        when (kind) {
            0 -> {
                val activity = first as TextToSpeechActivity
                activity.binding.progressLayout.main.hideView()
                activity.mergedAudioPath = (second as String?) + "/translated_audio_0.mp3"
                val path: String = activity.mergedAudioPath
                if (flag) {
                    activity.playAudioFile(path)
                } else {
                    // Below 3 the counter is left alone and true is passed. At 3 or more, for
                    // example 3, the counter is reset to 0 and the screen opens with false.
                    if (App.adFrequency < 3) {
                        activity.openRecheckScreen(activity.mergedAudioPath, true)
                    } else {
                        App.adFrequency = 0
                        activity.openRecheckScreen(activity.mergedAudioPath, false)
                    }
                }
            }

        }
    }
}
