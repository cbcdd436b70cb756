package app.effects2

import android.app.Activity
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import app.util2.getActivityString
import app.util2.hideView
import app.util2.lastToast
import com.example.newvoicechanger.Activities.TextToSpeech.TextToSpeechActivity
import com.example.newvoicechanger.R

/** Outcome of a translation for the text-to-speech screen; target is the "from TTS" flag (speak rather than convert). */
class Callback(val activity: Activity, val target: Boolean) {
    /** The translation failed: the overlay goes away and the user is told. */
    fun onFailure() {
        val screen = activity as TextToSpeechActivity
        (screen.binding.progressLayout.main as ConstraintLayout).hideView()
        lastToast?.cancel()
        lastToast = Toast.makeText(screen, screen.getActivityString(R.string.audio_processing_something_went_wrong), Toast.LENGTH_SHORT)
        lastToast?.show()
    }
}
