/*
 * Reveals the progress layout if it is gone, then starts conversion from the IO dispatcher.
 */
package app.tts

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.util2.showView
import com.example.newvoicechanger.Activities.TextToSpeech.TextToSpeechActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun showMainLayout(
    activity: TextToSpeechActivity,
    textChunks: ArrayList<String>,
    shouldPlay: Boolean,
) {
    if ((activity.binding.progressLayout.main as ConstraintLayout).visibility == View.GONE) {
        (activity.binding.progressLayout.main as ConstraintLayout).showView()
    }

    // convertAll only launches into the lifecycle scope, so this returns without waiting for the
    // downloads.
    withContext(Dispatchers.IO) {
        convertAll(activity, textChunks, shouldPlay)
    }
}
