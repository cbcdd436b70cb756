/*
 * Forwards an animation's end to the adapter's default handling and does nothing else.
 */
package app.audio.recheck

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

class AnimatorEndListener : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        super.onAnimationEnd(animation)
    }
}
