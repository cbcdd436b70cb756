/*
 * Feeds each preview touch to the gesture detector and, if present, the screen's scale detector,
 * then on finger lift asks CameraX to focus and meter at the touched spot.
 */
package app.recording

import android.graphics.PointF
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import androidx.camera.core.Camera
import androidx.camera.core.FocusMeteringAction
import androidx.camera.core.SurfaceOrientedMeteringPointFactory
import com.example.newvoicechanger.Activities.Record.VideoRecordingScreen

class FocusTouchListener(
    private val gestureDetector: GestureDetector,
    private val screen: VideoRecordingScreen,
    private val camera: Camera
) : View.OnTouchListener {
    override fun onTouch(view: View, event: MotionEvent): Boolean {
        gestureDetector.onTouchEvent(event)
        screen.scaleGestureDetector?.onTouchEvent(event)
        var handled = true
        val action = event.action
        // ACTION_DOWN returns true so the view keeps receiving the gesture; every action other
        // than DOWN and UP returns false.
        if (action != MotionEvent.ACTION_DOWN) {
            if (action != MotionEvent.ACTION_UP) {
                handled = false
            } else {
                // Normalize the touch point to the preview size (0..1)
                val viewWidth = screen.binding.view.width.toFloat()
                val viewHeight = screen.binding.view.height.toFloat()
                // A tap at (540, 960) on a 1080x1920 preview gives (0.5, 0.5), which the 1x1
                // factory below takes as is.
                val coords = PointF(event.x / viewWidth, event.y / viewHeight)

                // Focus and meter at the touched point
                val meteringPoint = SurfaceOrientedMeteringPointFactory(1f, 1f).createPoint(coords.x, coords.y, 0.15f)
                val control = camera.cameraControl
                // disableAutoCancel keeps this focus and metering in place until another action
                // replaces it; 0.15f above is the region size as a fraction of the surface.
                val actionBuilder = FocusMeteringAction.Builder(meteringPoint).disableAutoCancel()
                control.startFocusAndMetering(actionBuilder.build())
            }
        }
        return handled
    }
}
