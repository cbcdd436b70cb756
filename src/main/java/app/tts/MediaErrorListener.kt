/*
 * Handles errors from the activity's MediaPlayer. Kind 0 hides the progress overlay and falls back
 * to stopAndReset if that throws, while every kind returns false.
 */
package app.tts

import android.media.MediaPlayer
import android.view.KeyEvent
import com.example.newvoicechanger.Activities.TextToSpeech.TextToSpeechActivity
import app.util2.hideView

class MediaErrorListener(val target: KeyEvent.Callback, val kind: Int) : MediaPlayer.OnErrorListener {
    override fun onError(mp: MediaPlayer?, what: Int, extra: Int): Boolean =
        when (kind) {
            0 -> {
                val activity = target as TextToSpeechActivity
                try {
                    activity.binding.progressLayout.main.hideView()
                } catch (e: Exception) {
                    activity.stopAndReset()
                }
                // Returning false tells MediaPlayer that the error was not handled, so it goes on
                // to call its completion listener if one is set.
                false
            }
            else -> false
        }
}
