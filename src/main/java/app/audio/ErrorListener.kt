/*
 * Handles MediaPlayer errors according to kind: kind 0 passes the player and error codes to
 * PlaybackController.errorCallback and returns true, so the error counts as handled. Any other
 * kind only logs the error and returns false, which makes MediaPlayer then call its completion
 * listener.
 */
package app.audio

import android.media.MediaPlayer
import android.util.Log

class ErrorListener(
    val kind: Int
) : MediaPlayer.OnErrorListener {


    override fun onError(player: MediaPlayer?, what: Int, extra: Int): Boolean {
        return when (kind) {
            0 -> {
                PlaybackController.errorCallback?.invoke(player!!, what, extra)
                true
            }
            1 -> {
                Log.e("Error", "onError: Error = $player  ,,,,,,  $what  ,,,,,,  $extra")
                false
            }
            2 -> {
                Log.e("Error", "onError: Error = $player  ,,,,,,  $what  ,,,,,,  $extra")
                false
            }
            else -> {
                Log.e("Error", "onError: Error = $player  ,,,,,,  $what  ,,,,,,  $extra")
                false
            }
        }
    }

}
