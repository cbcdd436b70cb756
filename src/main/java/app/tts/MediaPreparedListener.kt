package app.tts

import android.media.MediaPlayer
import com.example.newvoicechanger.Activities.TextToSpeech.TextToSpeechActivity
import app.util2.hideView

// Hides the progress overlay and starts playback once the player is ready.
class MediaPreparedListener(val activity: TextToSpeechActivity) : MediaPlayer.OnPreparedListener {

    override fun onPrepared(player: MediaPlayer) {
        try {
            activity.binding.progressLayout.main.hideView()
            // Starts the activity's current player; if it is null, nothing plays and the overlay
            // stays hidden.
            activity.mediaPlayer?.start()
        } catch (e: Exception) {
            activity.stopAndReset()
        }
    }
}
