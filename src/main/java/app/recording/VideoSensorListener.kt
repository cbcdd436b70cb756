/*
 * Turns accelerometer readings into a screen rotation stored on the video recording screen.
 * Whichever axis carries more gravity decides landscape versus portrait, and its sign picks the
 * side.
 */
package app.recording

import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.view.Surface
import com.example.newvoicechanger.Activities.Record.VideoRecordingScreen
import kotlin.math.abs

/** Accelerometer listener: keeps the screen's rotation (Surface.ROTATION_*) for the video's target rotation. */
class VideoSensorListener(private val screen: VideoRecordingScreen) : SensorEventListener {
    override fun onSensorChanged(event: SensorEvent) {
        val x = event.values[0]
        val y = event.values[1]
        // For example, x = 9.5 and y = 0.3 gives ROTATION_90. A tie goes to the y branch.
        screen.rotation = if (abs(x) > abs(y)) {
            if (x > 0) Surface.ROTATION_90 else Surface.ROTATION_270
        } else {
            if (y > 0) Surface.ROTATION_0 else Surface.ROTATION_180
        }
    }

    /**
     * Accuracy changes do not affect the rotation.
     */
    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}
}
