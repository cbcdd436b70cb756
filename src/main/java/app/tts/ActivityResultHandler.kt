/*
 * Applies results from screens launched by the text-to-speech activity by writing straight into
 * that activity's fields. Kind 0 stores the chosen row as the source language and refreshes the
 * label, while any other kind only refreshes the premium icon, and both act only on RESULT_OK.
 */
package app.tts

import android.app.Activity
import android.content.Intent
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import com.example.newvoicechanger.Activities.TextToSpeech.TextToSpeechActivity

// Handles the results of the language picker (kind 0) and the premium screen.
class ActivityResultHandler(val activity: TextToSpeechActivity, val kind: Int) : ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(result: ActivityResult) {
        when (kind) {
            0 -> {
                if (result.resultCode == Activity.RESULT_OK) {
                    val data: Intent? = result.data
                    // The current index is the default, so a result without the extra leaves the
                    // language unchanged; the value is null only when no data intent came back.
                    val nullableIndex = data?.getIntExtra("selectedRow", activity.indexSourceLanguage)
                    if (nullableIndex != null) {
                        val newIndex = nullableIndex
                        activity.indexSourceLanguage = newIndex
                        // Clearing the path makes the next speak press synthesize again instead of
                        // replaying audio made for the old language.
                        activity.mergedAudioPath = ""
                        activity.updateLanguageLabel()
                    }
                }
            }
            else -> {
                if (result.resultCode == Activity.RESULT_OK) {
                    activity.showPremiumIcon()
                }
            }
        }
    }
}
