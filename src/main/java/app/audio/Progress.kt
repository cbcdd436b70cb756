package app.audio

/**
 * The playback tick of [PlaybackController]: while the player plays it reports the position to
 * seekCallback (text, ms, duration text, duration ms, player) and onProgress, every 500 ms.
 */
class Progress(private val kind: Int) : Runnable {
    override fun run() {
        val player = PlaybackController.player ?: return
        try {
            if (player.isPlaying) {
                val position = player.currentPosition
                val duration = player.duration
                PlaybackController.seekCallback?.invoke(
                    PlaybackController.formatTime(position), position,
                    PlaybackController.formatTime(duration), duration, player
                )
                PlaybackController.onProgress?.invoke(position)
                PlaybackController.getMainHandler().removeCallbacks(this)
                PlaybackController.getMainHandler().postDelayed(this, 500)
            }
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        }
    }
}
