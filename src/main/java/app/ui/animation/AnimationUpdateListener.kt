package app.ui.animation

import android.animation.ValueAnimator
import android.view.View
import app.callbacks.ProgressRunnable
import app.databinding.ProgressControls
import com.example.newvoicechanger.Activities.SplashActivity

/**
 * kind selects the branch, and owner and target are cast to match it. A mismatched pair fails with
 * ClassCastException on the first frame.
 */
class AnimationUpdateListener(
    val kind: Int,
    val owner: Any,
    val target: Any,
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animator: ValueAnimator) {
        when (kind) {
            1 -> {
                val activity = owner as SplashActivity
                val controls = target as ProgressControls
                // The animator must be built with ofInt, or this cast throws.
                val progress = animator.animatedValue as Int
                activity.binding.progressView.post(ProgressRunnable(activity, progress, 3))
                controls.progressBar.progress = progress
            }
        }
    }
}
