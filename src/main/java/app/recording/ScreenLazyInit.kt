/*
 * Builds one of four screen dependencies, chosen by kind: the accelerometer from the screen's
 * sensor manager, a VideoRecordingBinding from a freshly inflated video_recording layout, a
 * ProgressController, or the system SensorManager for any other kind. As a no-argument function it
 * returns Any?, so each result has to be cast to the type its kind produces, as kind 0 itself does
 * with sensorManagerLazy.
 */
package app.recording

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorManager
import android.widget.Chronometer
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.camera.view.PreviewView
import androidx.constraintlayout.widget.ConstraintLayout
import com.example.newvoicechanger.Activities.Record.VideoRecordingScreen
import com.example.newvoicechanger.R
import databinding.VideoRecordingBinding
import app.audio.ProgressController
import app.fonts.TypefaceHelper

class ScreenLazyInit(
    private val screen: VideoRecordingScreen,
    val kind: Int,
) : () -> Any? {
    override fun invoke(): Any? {
        return when (kind) {
            // getDefaultSensor returns null on a device without an accelerometer, so kind 0 can
            // yield null; the cast throws if sensorManagerLazy holds anything but a SensorManager.
            0 -> {
                (screen.sensorManagerLazy.value as SensorManager).getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
            }

            1 -> {
                // Inflated with no parent and not attached, so the root's own layout params from
                // the XML are not applied at this point.
                val view = screen.layoutInflater.inflate(R.layout.video_recording, null, false)
                // id always holds the ID currently being looked up, so when a lookup fails the
                // exception below names that first missing view.
                var id = R.id.chronometer
                // Lookups run in a fixed order and each nested check goes on only if the previous
                // view was found; a view of the wrong type throws ClassCastException from its cast
                // instead.
                val chronometer: Chronometer? = TypefaceHelper.findViewByIdRecursive(R.id.chronometer, view) as Chronometer?
                if (chronometer != null) {
                    id = R.id.cancel
                    val cancel: AppCompatImageView? = TypefaceHelper.findViewByIdRecursive(R.id.cancel, view) as AppCompatImageView?
                    if (cancel != null) {
                        id = R.id.done
                        val done: AppCompatImageView? = TypefaceHelper.findViewByIdRecursive(R.id.done, view) as AppCompatImageView?
                        if (done != null) {
                            id = R.id.headerLayout
                            val headerLayout: ConstraintLayout? = TypefaceHelper.findViewByIdRecursive(R.id.headerLayout, view) as ConstraintLayout?
                            if (headerLayout != null) {
                                // The root itself must be a ConstraintLayout, or this cast throws.
                                val root = view as ConstraintLayout
                                id = R.id.mainLayout
                                val mainLayout: ConstraintLayout? = TypefaceHelper.findViewByIdRecursive(R.id.mainLayout, view) as ConstraintLayout?
                                if (mainLayout != null) {
                                    id = R.id.recordTimeLayout
                                    val recordTimeLayout: LinearLayout? = TypefaceHelper.findViewByIdRecursive(R.id.recordTimeLayout, view) as LinearLayout?
                                    if (recordTimeLayout != null) {
                                        id = R.id.reset
                                        val reset: AppCompatImageView? = TypefaceHelper.findViewByIdRecursive(R.id.reset, view) as AppCompatImageView?
                                        if (reset != null) {
                                            id = R.id.startRecording
                                            val startRecording: AppCompatImageView? =
                                                TypefaceHelper.findViewByIdRecursive(R.id.startRecording, view) as AppCompatImageView?
                                            if (startRecording != null) {
                                                id = R.id.switchCamera
                                                val switchCamera: AppCompatImageView? =
                                                    TypefaceHelper.findViewByIdRecursive(R.id.switchCamera, view) as AppCompatImageView?
                                                if (switchCamera != null) {
                                                    id = R.id.videoPlayPause
                                                    val videoPlayPause: AppCompatImageView? =
                                                        TypefaceHelper.findViewByIdRecursive(R.id.videoPlayPause, view) as AppCompatImageView?
                                                    if (videoPlayPause != null) {
                                                        id = R.id.view
                                                        val previewView: PreviewView? = TypefaceHelper.findViewByIdRecursive(R.id.view, view) as PreviewView?
                                                        if (previewView != null) {
                                                            // Reached only when all eleven child views are
                                                            // non-null; the root is passed as the first
                                                            // argument.
                                                            return VideoRecordingBinding(
                                                                root, chronometer, cancel, done,
                                                                headerLayout, mainLayout, recordTimeLayout, reset,
                                                                startRecording, switchCamera, videoPlayPause,
                                                                previewView
                                                            )
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // For example, if done is missing, id is R.id.done here and the message ends with
                // its full resource name in the form package:id/done.
                throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(id)))
            }

            // ProgressController receives the screen itself; like every kind, a new object is made
            // on each call.
            2 -> ProgressController(screen)
            else -> screen.getSystemService(Context.SENSOR_SERVICE) as SensorManager
        }
    }
}
