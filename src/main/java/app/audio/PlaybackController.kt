/*
 * Keeps one shared MediaPlayer and callback slots that listeners and screens fill in. createPlayer
 * must run first, because player calls use the null-safe operator and are skipped while no player
 * exists; release clears the player so a fresh one can be built. A source is loaded with the
 * blocking prepare, then play or startProgressTracking starts the player and posts
 * progressRunnable to the main-thread handler.
 */
package app.audio

import android.content.Context
import android.media.AudioManager
import android.media.MediaPlayer
import android.net.Uri
import android.os.Handler
import android.os.Looper
import java.util.Locale

object  PlaybackController {
    var player: MediaPlayer? = null

    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Example: 3,725,000 ms gives 01:02:05. Locale.US keeps the digits ASCII on every device
     * locale.
     */
    fun formatTime(duration: Int): String {
        val seconds = (duration / 1000) % 60
        val minutes = (duration / (1000 * 60)) % 60
        val hours = (duration / (1000 * 60 * 60)) % 60
        return String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds)
    }


    val progressRunnable = Progress(0)

    fun getMainHandler() = mainHandler


    var prepareCallback: ((Any?) -> Any?)? = null
    var seekCallback: ((Any?, Any?, Any?, Any?, Any?) -> Unit)? = null
    var completeCallback: ((Any?) -> Any?)? = null
    var onProgress: ((Int) -> Unit)? = null
    var onCompletion: (() -> Unit)? = null
    var errorCallback: ((MediaPlayer, Int, Int) -> Any?)? = null

    /**
     * Only the first call builds a player; later calls keep the existing one and its listeners.
     * Clearing the handler drops any progress posts left from earlier playback.
     */
    fun createPlayer() {
        if (player == null) {
            player = MediaPlayer()

            // Configure MediaPlayer settings
            player?.setAudioStreamType(AudioManager.STREAM_MUSIC)
            player?.setVolume(1F, 1F)
            player?.setOnCompletionListener(null)
            getMainHandler().removeCallbacksAndMessages(null)

            // Set listeners
            player?.setOnPreparedListener(MediaPreparedListener())
            player?.setOnCompletionListener(CompletionListener())
            player?.setOnErrorListener(ErrorListener(0))
        }
    }

    fun pause() {
        try {
            player?.pause()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun release() {
        player?.release()
        player = null
    }


    fun play() {

        try {
            player?.start()
            getMainHandler().post(progressRunnable)
        } catch (e: Exception) {
            e.printStackTrace()

        }
    }

    /**
     * Seeks only while playing; on a paused or stopped player the call is ignored.
     */
    fun seekTo(position: Int) {
        player?.let {
            if (it.isPlaying) {
                it.seekTo(position)
            }
        }
    }

    /**
     * content URIs are opened through the Context; any other scheme is read as the file path in
     * uri.path. Failures are only printed.
     */
    fun setSource(context: Context, uri: Uri) {
        if (uri.scheme == "content") {
            try {
                player?.reset()
                player?.setDataSource(context, uri)
                player?.prepare()
            } catch (e: SecurityException) {
                e.printStackTrace()

            } catch (e: Exception) {
                e.printStackTrace()

            }
        } else {
            try {
                player?.reset()
                player?.setDataSource(uri.path)
                player?.prepare()
            } catch (e: Exception) {
                e.printStackTrace()

            }
        }
    }

    /**
     * Unlike setSource, a failure here also reaches errorCallback with codes -1 and -1, but only
     * when a player exists.
     */
    fun setSourcePath(filePath: String) {
        try {
            player?.reset()
            player?.setDataSource(filePath)
            player?.prepare()
        } catch (e: Exception) {
            player?.let {
                errorCallback?.invoke(it, -1, -1)
            }
            e.printStackTrace()

        }
    }

    /**
     * Removing before posting leaves a single pending copy of progressRunnable, so repeated calls
     * don't stack progress updates.
     */
    fun startProgressTracking() {
        player?.start()
        getMainHandler().removeCallbacks(progressRunnable)
        getMainHandler().post(progressRunnable)

    }
}
