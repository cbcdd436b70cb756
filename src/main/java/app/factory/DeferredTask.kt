/*
 * Runs one deferred step chosen by kind: kinds 0 and 5 copy a playback position and its text into
 * a file row, and every other kind sets up the video camera for a VideoRecordingScreen from a
 * pending camera-provider Future. The camera path builds a preview and a recorder, requires both
 * default cameras, binds to the lens facing in int1 and wires zoom and focus gestures; if either
 * camera is missing it shows an error toast and closes the screen.
 */
package app.factory

import android.view.GestureDetector
import android.view.ScaleGestureDetector
import android.widget.Toast
import androidx.camera.core.Camera
import androidx.camera.core.CameraSelector
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.video.Quality
import androidx.camera.video.QualitySelector
import androidx.camera.video.Recorder
import androidx.camera.video.VideoCapture
import androidx.lifecycle.Lifecycle
import app.recording.FocusTouchListener
import app.recording.VideoZoomGestureListener
import app.recording.ZoomScaleListener
import app.util2.getActivityString
import app.util2.lastToast
import com.example.newvoicechanger.Activities.Record.VideoRecordingScreen
import com.example.newvoicechanger.R
import app.databinding.ItemFileBinding
import java.util.concurrent.ExecutionException
import java.util.concurrent.Future

/**
 * How target, int1 and obj1 are read depends on kind: for row updates they are the
 * ItemFileBinding, the position and the time text; for camera setup they are the screen, the lens
 * facing and the Future.
 */
class DeferredTask private constructor(
    val kind: Int,
    val int1: Int,
    val target: Any?,
    val obj1: Any?,
) : Runnable {

    /**
     * The three public constructors take the same four values in different parameter orders and
     * all forward to the private one, which stores kind first.
     */
    constructor(int1: Int, target: Any?, text: String?, kind: Int) : this(kind, int1, target, text)

    constructor(target: Any?, int1: Int, obj1: Any?, kind: Int) : this(kind, int1, target, obj1)

    constructor(target: Any?, obj1: Any?, int1: Int, kind: Int) : this(kind, int1, target, obj1)

    override fun run() {
        when (kind) {
            // Integer division drops the remainder, so int1 = 65432 sets progress 65.
            5 -> {
                (target as ItemFileBinding).seekBar.setProgress(int1 / 1000)
                target.currentDuration.text = obj1 as String
            }
            0 -> {
                (target as ItemFileBinding).seekBar.setProgress(int1 / 1000)
                target.currentDuration.text = obj1 as String
            }
            else -> {
                val screen = target as VideoRecordingScreen
                val future = obj1 as Future<*>

                try {
                    // Nothing happens while the screen's lifecycle is below CREATED, so no camera
                    // is bound to a screen that has not reached that state.
                    if (screen.lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)) {
                        // get blocks until the provider future completes; a failure inside it
                        // arrives as the ExecutionException caught below.
                        val cameraProvider = future.get() as ProcessCameraProvider

                        val preview = Preview.Builder().build()
                        preview.setSurfaceProvider(screen.binding.view.surfaceProvider)

                        val qualitySelector = QualitySelector.from(Quality.HIGHEST)
                        val recorder = Recorder.Builder().setQualitySelector(qualitySelector).build()

                        // Both default cameras have to be present
                        val firstSelector = CameraSelector.DEFAULT_BACK_CAMERA
                        var firstAvailable = false
                        try {
                            // hasCamera can throw IllegalArgumentException; the empty catch leaves
                            // the flag false, so that case counts as the camera being absent.
                            firstAvailable = cameraProvider.hasCamera(firstSelector)
                        } catch (e: IllegalArgumentException) {
                        }
                        if (firstAvailable) {
                            val secondSelector = CameraSelector.DEFAULT_FRONT_CAMERA
                            var secondAvailable = false
                            try {
                                secondAvailable = cameraProvider.hasCamera(secondSelector)
                            } catch (e: IllegalArgumentException) {
                            }
                            if (secondAvailable) {
                                screen.videoCapture = VideoCapture.withOutput(recorder)
                                // unbindAll detaches use cases bound earlier, so binding for
                                // another lens facing starts from an empty set.
                                cameraProvider.unbindAll()

                                // int1 is the lens facing to bind.
                                val cameraSelector = CameraSelector.Builder().requireLensFacing(int1).build()

                                // The screen is the lifecycle owner for the preview and video
                                // capture, and the returned Camera is what the zoom and focus
                                // listeners act on.
                                val camera: Camera =
                                    cameraProvider.bindToLifecycle(screen, cameraSelector, preview, screen.videoCapture)
                                val cameraControl = camera.cameraControl
                                val cameraInfo = camera.cameraInfo

                                screen.scaleGestureDetector = ScaleGestureDetector(screen, ZoomScaleListener(screen, camera))

                                val gestureDetector = GestureDetector(screen, VideoZoomGestureListener(screen, camera))
                                screen.binding.view.setOnTouchListener(
                                    FocusTouchListener(gestureDetector, screen, camera)
                                )
                                // Returning skips the toast and finish below, which run only when
                                // either default camera is unavailable.
                                return
                            }
                        }

                        val s = screen.getActivityString(R.string.error_camera)
                        // The previous toast held in lastToast is cancelled first, so only the
                        // newest error toast stays on screen.
                        lastToast?.cancel()
                        lastToast = Toast.makeText(screen, s, Toast.LENGTH_SHORT)
                        lastToast?.show()

                        screen.finish()
                    }
                } catch (e: ExecutionException) {
                    e.printStackTrace()
                } catch (e2: InterruptedException) {
                    e2.printStackTrace()
                }
            }
        }
    }
}
