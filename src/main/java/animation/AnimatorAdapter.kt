package animation

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import app.util2.hasInternetCapability
import com.example.newvoicechanger.Activities.SplashActivity

/**
 * End of the splash intro animation (kind 4): offline or subscribed users get no consent or ad
 * step, so the progress starts here and leads to the next screen.
 */
class AnimatorAdapter(private val activity: SplashActivity, val kind: Int) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        if (!activity.hasInternetCapability() || activity.isReturningUser) {
            activity.startProgress()
        }
    }
}
