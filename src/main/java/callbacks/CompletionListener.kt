/*
 * Restarts video playback when a MediaPlayer finishes, choosing the reaction by kind. Kind 0 hands
 * the player to f8.a, kinds 1 and 2 restart the videoView of an OnboardBinding, and any other
 * value restarts the VideoView held by a DeferredRunnable. The target must match the kind, or the
 * cast throws ClassCastException.
 */
package callbacks

import android.media.MediaPlayer
import android.widget.VideoView
import com.example.newvoicechanger.Activities.Onboard.fragments.OnboardThree
import com.example.newvoicechanger.Activities.Onboard.fragments.OnboardTwo
import com.inmobi.media.f8
import databinding.OnboardBinding
import onboarding.DeferredRunnable

class CompletionListener(
    val target: Any,
    val kind: Int,
) : MediaPlayer.OnCompletionListener {
    override fun onCompletion(player: MediaPlayer) {
        when (kind) {
            0 -> f8.a(target as f8, player)
            1 -> (target as OnboardBinding).videoView.start()
            2 -> {
                @Suppress("UNUSED_VARIABLE")
                val unusedOnboardThree = OnboardThree.pageIndex
                (target as OnboardBinding).videoView.start()
            }
            else -> {
                @Suppress("UNUSED_VARIABLE")
                val unusedOnboardTwo = OnboardTwo.pageIndex
                ((target as DeferredRunnable).videoView as VideoView).start()
            }
        }
    }
}
