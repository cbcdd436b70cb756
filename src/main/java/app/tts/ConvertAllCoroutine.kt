/*
 * Launches chunk conversion in the activity's lifecycle scope, writing into the directory held by
 * isTtsAvailable.
 */
package app.tts

import androidx.lifecycle.lifecycleScope
import com.example.newvoicechanger.Activities.TextToSpeech.TextToSpeechActivity
import kotlinx.coroutines.launch

fun convertAll(
    activity: TextToSpeechActivity,
    textChunks: ArrayList<String>,
    shouldPlay: Boolean
) {
    // The cast throws unless that value is a File.
    val ttsPath = (activity.isTtsAvailable.value as java.io.File).absolutePath
    activity.lifecycleScope.launch {
        convertChunks(textChunks, activity, ttsPath, shouldPlay)
    }
}
