/*
 * Each run starts an animation on one image view that grows it by 8 percent and shrinks it back,
 * without end.
 */
package extensions

import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.widget.ImageView

/** Starts a gentle endless pulse on the paywall's main icon. */
class ImageViewRunnable(private val imageView: ImageView) : Runnable {
    override fun run() {
        // The property names resolve to the view's setScaleX and setScaleY, so both axes scale
        // together from 1.0 to 1.08.
        ObjectAnimator.ofPropertyValuesHolder(
            imageView,
            PropertyValuesHolder.ofFloat("scaleX", 1f, 1.08f),
            PropertyValuesHolder.ofFloat("scaleY", 1f, 1.08f)
        ).apply {
            duration = 800L
            repeatCount = ValueAnimator.INFINITE
            // Reversing makes every other 800 ms pass run back down, so one grow-and-shrink cycle
            // takes 1.6 s.
            repeatMode = ValueAnimator.REVERSE
            start()
        }
    }
}
