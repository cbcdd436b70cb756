package app.recording

import analytics.Analytics
import app.util2.runDelayed
import com.example.newvoicechanger.Activities.Record.VideoRecordingScreen
import databinding.VideoRecordingBinding

/**
 * Done button of the video recording. Kind 1 logs and runs kind 0 after 200 ms; kind 0 stops the
 * recording behind a progress dialog, and the Finalize event (CaptureCallback) saves it.
 */
class RecordingAction(
    private val screen: VideoRecordingScreen,
    private val binding: VideoRecordingBinding,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        if (kind == 0) {
            binding.done.isEnabled = false
            screen.contentBinding.show()
            screen.binding.chronometer.stop()
            screen.recorder?.stop()
            screen.recorder = null
            screen.recording = false
        } else {
            Analytics.logEvent("video_recording_complete", "video_recording_complete")
            runDelayed(200L, RecordingAction(screen, binding, 0))
        }
    }
}
