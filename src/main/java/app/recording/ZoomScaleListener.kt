/*
 * Turns pinch gestures into camera zoom. The screen's zoomLevel is multiplied by each scale step
 * and clamped, and the screen's scaling flag is true only between begin and end.
 */
package app.recording

import android.view.ScaleGestureDetector
import androidx.camera.core.Camera
import com.example.newvoicechanger.Activities.Record.VideoRecordingScreen

/** Pinch zoom of the video preview, kept within the camera's zoom range. */
class ZoomScaleListener(
    private val screen: VideoRecordingScreen,
    private val camera: Camera,
) : ScaleGestureDetector.SimpleOnScaleGestureListener() {
    override fun onScaleBegin(detector: ScaleGestureDetector): Boolean {
        screen.scaling = true
        return true
    }

    override fun onScale(detector: ScaleGestureDetector): Boolean {
        // Before the camera reports a zoom state, the range falls back to 1..1, which pins the
        // zoom at 1.
        val state = camera.cameraInfo.zoomState.value
        val min = state?.minZoomRatio ?: 1f
        val max = state?.maxZoomRatio ?: 1f
        // For example, with a maximum of 2.5, a level of 2 and a factor of 1.5 give 3, which is
        // clamped to 2.5.
        screen.zoomLevel = (screen.zoomLevel * detector.scaleFactor).coerceIn(min, max)
        camera.cameraControl.setZoomRatio(screen.zoomLevel)
        return true
    }

    override fun onScaleEnd(detector: ScaleGestureDetector) {
        screen.scaling = false
    }
}
