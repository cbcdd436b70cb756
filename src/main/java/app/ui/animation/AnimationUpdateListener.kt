/*
 * Handles each animation frame according to kind, and only kind 1 acts. It treats owner as
 * SplashActivity and target as its splash binding, stores the animated value as loadingProgress,
 * posts an ActionRunnable to the loading text and sets the progress bar.
 */
package app.ui.animation

import android.animation.ValueAnimator
import android.view.View
import app.audio.recheck.ActionRunnable
import app.bindings.ActivitySplashBinding
import com.example.newvoicechanger.Activities.SplashActivity

class AnimationUpdateListener(
    val kind: Int,
    val owner: Any,
    val target: Any,
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animator: ValueAnimator) {
        when (kind) {
            1 -> {
                val activity = owner as SplashActivity
                val controls = target as ActivitySplashBinding
                // The animator must produce Int values, as ValueAnimator.ofInt does; a float
                // animator would throw ClassCastException here.
                val progress = animator.animatedValue as Int
                activity.loadingProgress = progress
                activity.binding.loadingText.post(ActionRunnable(activity, 1))
                controls.progressBar.progress = progress
            }
        }
    }
}
