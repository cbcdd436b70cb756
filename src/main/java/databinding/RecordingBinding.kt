package databinding

import android.widget.Chronometer
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.example.newvoicechanger.Utils.WaveFormView

/** View binding of the voice recording layout (R.layout.recording), built by AudioScreenLambda kind 0. */
class RecordingBinding(
    val root: ConstraintLayout,
    val firstIcon: AppCompatImageView,
    val secondIcon: AppCompatImageView,
    val thirdIcon: AppCompatImageView,
    val audioRecordingLayout: ConstraintLayout,
    val backButton: AppCompatImageView,
    val chronometer: Chronometer,
    val deleteButton: AppCompatImageView,
    val nativeArea: FrameLayout,
    val gradientToolbar: ConstraintLayout,
    val homeButton: AppCompatImageView,
    val noRecordingLayout: ConstraintLayout,
    val pauseResumeButton: AppCompatImageView,
    val startRecordingButton: AppCompatImageView,
    val saveAudioRec: LinearLayout,
    val tapRecord: TextView,
    val topMenuButton: LinearLayout,
    val visualizer: WaveFormView,
)
