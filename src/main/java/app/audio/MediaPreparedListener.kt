/*
 * Forwards MediaPlayer's prepared event to PlaybackController.completeCallback, if one is set. The
 * player argument must be non-null.
 */
package app.audio

import android.media.MediaPlayer

class MediaPreparedListener: MediaPlayer.OnPreparedListener {
    override fun onPrepared(mp: MediaPlayer?) {
        PlaybackController.completeCallback?.let {
            it(mp!!)
        }
    }
}
