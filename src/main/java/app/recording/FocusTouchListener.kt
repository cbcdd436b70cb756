package app.recording

import android.graphics.PointF
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import com.example.newvoicechanger.Activities.Record.VideoRecordingScreen

class FocusTouchListener(
    private val gestureDetector: GestureDetector,
    private val screen: VideoRecordingScreen,
    camera: U.b_2
) : View.OnTouchListener {
    private val camera: E.j_2 = camera

    /**
     * Both detectors see every event before the tap handling below.
     */
    override fun onTouch(view: View, event: MotionEvent): Boolean {
        gestureDetector.onTouchEvent(event)
        screen.scaleGestureDetector.onTouchEvent(event)
        // true is returned for ACTION_DOWN so the later ACTION_UP is delivered; all other actions
        // return false.
        var handled = true
        val action = event.action
        if (action != MotionEvent.ACTION_DOWN) {
            if (action != MotionEvent.ACTION_UP) {
                handled = false
            } else {
                // Normalize the touch point to the preview size (0..1)
                val viewWidth = screen.binding.view.width.toFloat()
                val viewHeight = screen.binding.view.height.toFloat()
                // Example: a touch at (540, 960) on a 1080x1920 view gives (0.5, 0.5).
                val coords = PointF(event.x / viewWidth, event.y / viewHeight)

                // Focus and meter at the touched point
                val meteringPoint = E.M_2()
                meteringPoint.a = coords.x
                meteringPoint.b = coords.y
                meteringPoint.c = 0.15f
                meteringPoint.d = null
                val control = camera.a()
                val actionBuilder = E.y_2(meteringPoint)
                actionBuilder.a = 0L
                control.r(E.y_2(actionBuilder))
            }
        }
        return handled
    }
}
