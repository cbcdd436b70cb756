/*
 * Dismisses the video screen's contentBinding when run; both kinds do the same thing.
 */
package app.recording

import com.example.newvoicechanger.Activities.Record.VideoRecordingScreen

/** Runnables of VideoRecordingScreen, chosen by [kind]. */
class VideoScreenRunnable(
    private val screen: VideoRecordingScreen,
    private val kind: Int,
) : Runnable {
    override fun run() {
        val f = screen
        when (kind) {
            0 -> {
                f.contentBinding.dismiss()
                return
            }
            else -> {
                f.contentBinding.dismiss()
                return
            }
        }
    }
}
