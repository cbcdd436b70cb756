package databinding

import android.widget.FrameLayout
import android.widget.VideoView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout

/** Views of the onboarding pages with a native ad (layouts onboard and onboard_three). */
class OnboardBinding(
    val root: ConstraintLayout,
    val adContainer: FrameLayout,
    val skip: AppCompatTextView,
    val videoView: VideoView,
    val tvStart: AppCompatTextView
)
