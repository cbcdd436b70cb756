/*
 * A double tap toggles camera zoom: any level above 1 drops back to 1, and otherwise the zoom goes
 * to 2. The tap is ignored while screen.scaling is true. Single taps are only logged and are not
 * consumed, since the method returns false.
 */
package app.recording

import android.util.Log
import android.view.GestureDetector
import android.view.MotionEvent
import androidx.camera.core.Camera
import com.example.newvoicechanger.Activities.Record.VideoRecordingScreen

class VideoZoomGestureListener(
    private val screen: VideoRecordingScreen,
    private val zoomController: Camera
) : GestureDetector.SimpleOnGestureListener() {
    override fun onDoubleTap(e: MotionEvent): Boolean {
        Log.d("TEST", "onDoubleTap")
        if (!screen.scaling) {
            if (screen.zoomLevel > 1f) {
                screen.zoomLevel = 1f
                zoomController.cameraControl.setZoomRatio(screen.zoomLevel)
            } else {
                screen.zoomLevel = 2f
                zoomController.cameraControl.setZoomRatio(screen.zoomLevel)
            }
        }
        return super.onDoubleTap(e)
    }

    override fun onSingleTapConfirmed(event: MotionEvent): Boolean {
        Log.d("TEST", "onSingleTap")
        return false
    }
}
