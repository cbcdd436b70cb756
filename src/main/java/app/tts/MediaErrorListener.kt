package app.tts

import android.media.MediaPlayer
import android.view.KeyEvent
import com.example.newvoicechanger.Activities.TextToSpeech.TextToSpeechActivity
import com.inmobi.media.f8
import utils.hideView

/**
 * Kind 0 expects a TextToSpeechActivity target and any other kind an f8; a mismatched target
 * throws ClassCastException.
 */
class MediaErrorListener(val target: KeyEvent.Callback, val kind: Int) : MediaPlayer.OnErrorListener {
    override fun onError(mp: MediaPlayer?, what: Int, extra: Int): Boolean =
        when (kind) {
            0 -> {
                val activity = target as TextToSpeechActivity
                try {
                    hideView(activity.binding.progressLayout.main)
                } catch (e: Exception) {
                    activity.handleError()
                }
                // Returning false tells MediaPlayer the error was not handled, so its completion
                // listener is called.
                false
            }
            else -> f8.a(target as f8, mp, what, extra)
        }
}
