package app.ui.animation

import android.animation.ValueAnimator
import android.view.View
import app.callbacks.ProgressRunnable
import app.databinding.ProgressControls
import app.installer.QueryParams
import com.example.newvoicechanger.Activities.SplashActivity
import com.google.android.material.appbar.AppBarLayout
import k.J_2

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
            // Redraws the parent view on every animation frame.
            0 -> {
                ((owner as QueryParams).let { params ->
                    (params.value as J_2).d
                }.parent as View).invalidate()
            }
            1 -> {
                val activity = owner as SplashActivity
                val controls = target as ProgressControls
                // The animator must be built with ofInt, or this cast throws.
                val progress = animator.animatedValue as Int
                activity.binding.progressView.post(ProgressRunnable(activity, progress, 3))
                controls.progressBar.progress = progress
            }
            else -> {
                val layout = owner as AppBarLayout
                val drawable = target as I4.h_2
                // This branch needs a float animator. An int one would throw here.
                val progress = animator.animatedValue as Float

                drawable.k(progress)
                (layout.u as? I4.h_2)?.k(progress)
                val iterator = layout.q.iterator()
                if (iterator.hasNext()) {
                    com.google.android.gms.ads.nonagon.signalgeneration.a_2.o(iterator.next())
                    throw NullPointerException()
                }
            }
        }
    }
}
