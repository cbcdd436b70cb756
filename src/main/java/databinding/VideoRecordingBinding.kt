package databinding

import android.widget.Chronometer
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.camera.view.PreviewView
import androidx.constraintlayout.widget.ConstraintLayout

/** View binding of the video recording layout (R.layout.video_recording), built by ScreenLazyInit kind 1. */
class VideoRecordingBinding(
    val root: ConstraintLayout,
    val chronometer: Chronometer,
    val cancel: AppCompatImageView,
    val done: AppCompatImageView,
    val headerLayout: ConstraintLayout,
    val mainLayout: ConstraintLayout,
    val recordTimeLayout: LinearLayout,
    val reset: AppCompatImageView,
    val startRecording: AppCompatImageView,
    val switchCamera: AppCompatImageView,
    val videoPlayPause: AppCompatImageView,
    val view: PreviewView,
)
