package app.audio.recheck

import com.android.billingclient.api.Purchase
import com.example.newvoicechanger.Activities.InAppScreen

/**
 * Purchase callback for InAppScreen.
 *
 * Mode 0: applies the subscription state.
 * Other: posts an ActivityRunnable to the UI thread.
 */
class PurchaseResultCallback(
    private val screen: InAppScreen,
    private val mode: Int
) : Function1<Purchase, Any> {
    /**
     * The purchase argument is ignored in both modes, and Unit is always returned.
     */
    override fun invoke(purchase: Purchase): Any {
        val unit = Unit
        when (mode) {
            0 -> {
                screen.applySubscriptionState()
                return unit
            }
            else -> {
                // runOnUiThread runs the action at once if already on the UI thread; otherwise it
                // posts it.
                screen.runOnUiThread { screen.applySubscriptionState() }
                return unit
            }
        }
    }
}
