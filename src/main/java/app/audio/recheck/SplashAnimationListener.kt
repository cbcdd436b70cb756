/*
 * Moves one splash view per animation frame by writing the animator's current value into a
 * constraint bias of that view. animMode 0 slides voiceTxt horizontally, 1 moves icon vertically,
 * and any other value moves changerTxt vertically.
 */
package app.audio.recheck

import android.animation.ValueAnimator
import androidx.constraintlayout.widget.ConstraintLayout
import com.example.newvoicechanger.Activities.SplashActivity

class SplashAnimationListener(
    val animActivity: SplashActivity,
    val animMode: Int,
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        val splashActivity = animActivity
        when (animMode) {
            0 -> {
                // animatedValue must be a Float; a bias of 0 puts the view at its start or top
                // constraint, and 1 puts it at its end or bottom.
                val fraction = animation.animatedValue as Float
                val voiceTxt = splashActivity.binding.voiceTxt
                val params = voiceTxt.layoutParams as ConstraintLayout.LayoutParams
                params.horizontalBias = fraction
                // Assigning layoutParams back requests a new layout so the changed bias takes
                // effect.
                voiceTxt.layoutParams = params
            }
            1 -> {
                val fraction = animation.animatedValue as Float
                val icon = splashActivity.binding.icon
                val params = icon.layoutParams as ConstraintLayout.LayoutParams
                params.verticalBias = fraction
                icon.layoutParams = params
            }
            else -> {
                val fraction = animation.animatedValue as Float
                val changerTxt = splashActivity.binding.changerTxt
                val params = changerTxt.layoutParams as ConstraintLayout.LayoutParams
                params.verticalBias = fraction
                changerTxt.layoutParams = params
            }
        }
    }
}
