package app.audio

import android.media.MediaPlayer

/** End of playback in [PlaybackController]: tells prepareCallback (with true) and onCompletion. */
class CompletionListener : MediaPlayer.OnCompletionListener {
    override fun onCompletion(mp: MediaPlayer?) {
        PlaybackController.getMainHandler().removeCallbacks(PlaybackController.progressRunnable)
        PlaybackController.prepareCallback?.invoke(true)
        PlaybackController.onCompletion?.invoke()
    }
}
