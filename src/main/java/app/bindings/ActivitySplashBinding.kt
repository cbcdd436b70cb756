package app.bindings

import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout

/** Views of layout activity_splash. */
class ActivitySplashBinding(
    val root: ConstraintLayout,
    val changerTxt: AppCompatTextView,
    val icon: AppCompatImageView,
    val progressBar: ProgressBar,
    val loadingText: AppCompatTextView,
    val voiceTxt: AppCompatTextView
)
