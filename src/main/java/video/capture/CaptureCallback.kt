package video.capture

import G0.a_2
import V.U_2
import V.W_2
import V.X_2
import android.graphics.SurfaceTexture
import android.util.Log
import android.view.Surface
import android.widget.Toast
import app.recording.MediaScanCallback
import app.recording.VideoScreenRunnable
import app.util2.getActivityString
import app.util2.lastToast
import app.util2.scanMediaFile
import com.example.newvoicechanger.Activities.Record.VideoRecordingScreen
import java.io.File

/**
 * kind 0 releases a preview surface, and any other kind handles a recording event. owner, callback
 * and weak are cast differently per kind, so callers must pass them in the matching order.
 */
class CaptureCallback(
    val owner: Any,
    val callback: Any,
    val weak: Any,
    val kind: Int
) : a_2 {

    override fun accept(t: Any?) {
        when (kind) {
            0 -> {
                val controller = owner as CaptureController
                val texture = callback as SurfaceTexture
                val surface = weak as Surface
                // The frame listener is detached before release so that no frame callback reaches
                // a released texture.
                texture.setOnFrameAvailableListener(null)
                texture.release()
                surface.release()
                // The count drops only after both objects are released. releaseIfUnused then acts
                // on the lower count.
                controller.surfaceCount--
                controller.releaseIfUnused()
            }
            else -> {
                val event = t as X_2
                val screen = owner as VideoRecordingScreen
                val videoPath = callback as String
                val audioPath = weak as String
                when (event) {
                    is W_2 -> {
                        val s = screen.getActivityString(2132017813)
                        // lastToast is shared. Cancelling it first stops a new message from
                        // queueing behind the previous one.
                        lastToast?.cancel()
                        val toast = Toast.makeText(screen, s, 0)
                        lastToast = toast
                        toast?.show()
                    }
                    is U_2 -> {
                        // A zero b takes the success path. Any other value closes the recorder and
                        // is logged as a failure.
                        if (event.b == 0) {
                            // If a finish was requested, the new recording is deleted instead of
                            // scanned. The flag is cleared for the next capture.
                            if (!screen.finishRequested) {
                                val mediaScanCallback = MediaScanCallback(screen, audioPath)
                                screen.scanMediaFile(videoPath, mediaScanCallback)
                            } else {
                                screen.finishRequested = false
                                val file = File(videoPath)
                                if (file.exists()) file.delete()
                                screen.contentBinding.reset()
                            }
                        } else {
                            // The recorder is closed and cleared so that later calls see no
                            // recorder.
                            screen.runOnUiThread(VideoScreenRunnable(screen, 0))
                            val recording = screen.recorder
                            recording?.close()
                            screen.recorder = null
                            val s = screen.getActivityString(2132017814)
                            lastToast?.cancel()
                            val toast = Toast.makeText(screen, s, 0)
                            lastToast = toast
                            toast?.show()
                            Log.e("TAG", "captureVideo fail " + event.b)
                        }
                    }
                }
            }
        }
    }
}
