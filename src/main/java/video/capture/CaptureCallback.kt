/*
 * Consumes CameraX recording events for a VideoRecordingScreen, with the video and audio paths
 * passed as the second and third arguments. A start event shows a toast that replaces any earlier
 * one. A finalize without error either passes the video to the media scanner, with a
 * MediaScanCallback holding the audio path, or, when finishing was requested, deletes the video
 * and dismisses the content binding. A finalize error runs VideoScreenRunnable on the UI thread,
 * closes and drops the recorder, and shows an error toast.
 */
package video.capture

import androidx.camera.video.VideoRecordEvent
import androidx.core.util.Consumer
import android.util.Log
import android.widget.Toast
import app.recording.MediaScanCallback
import app.recording.VideoScreenRunnable
import app.util2.getActivityString
import app.util2.lastToast
import app.util2.scanMediaFile
import com.example.newvoicechanger.Activities.Record.VideoRecordingScreen
import java.io.File

class CaptureCallback(
    val owner: Any,
    val callback: Any,
    val weak: Any,
    val kind: Int
) : Consumer<VideoRecordEvent> {

    override fun accept(t: VideoRecordEvent) {
        when (kind) {
            else -> {
                val event = t
                val screen = owner as VideoRecordingScreen
                val videoPath = callback as String
                val audioPath = weak as String
                when (event) {
                    is VideoRecordEvent.Start -> {
                        val s = screen.getActivityString(2132017813)
                        // Cancelling lastToast first keeps only one toast on screen when events
                        // come quickly.
                        lastToast?.cancel()
                        // A duration of 0 is Toast.LENGTH_SHORT.
                        val toast = Toast.makeText(screen, s, 0)
                        lastToast = toast
                        toast?.show()
                    }
                    is VideoRecordEvent.Finalize -> {
                        // Other event types, such as status or pause events, match no branch and
                        // are ignored.
                        if (event.error == VideoRecordEvent.Finalize.ERROR_NONE) {
                            if (!screen.finishRequested) {
                                val mediaScanCallback = MediaScanCallback(screen, audioPath)
                                screen.scanMediaFile(videoPath, mediaScanCallback)
                            } else {
                                // The flag is reset so the next finished recording is scanned as
                                // normal.
                                screen.finishRequested = false
                                val file = File(videoPath)
                                if (file.exists()) file.delete()
                                screen.contentBinding.dismiss()
                            }
                        } else {
                            screen.runOnUiThread(VideoScreenRunnable(screen, 0))
                            val recording = screen.recorder
                            recording?.close()
                            screen.recorder = null
                            val s = screen.getActivityString(2132017814)
                            lastToast?.cancel()
                            val toast = Toast.makeText(screen, s, 0)
                            lastToast = toast
                            toast?.show()
                            Log.e("TAG", "captureVideo fail " + event.error)
                        }
                    }
                }
            }
        }
    }
}
