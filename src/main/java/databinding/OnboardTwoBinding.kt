package databinding

import android.widget.VideoView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout

/** Views of the second onboarding page (layout onboard_two). */
class OnboardTwoBinding(
    val root: ConstraintLayout,
    val skip: AppCompatTextView,
    val videoView: VideoView,
    val tvStart: AppCompatTextView
)
