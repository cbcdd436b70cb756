/*
 * Purchase callback that ignores every purchase it receives.
 */
package ads.rewarded

import com.android.billingclient.api.Purchase

object NoOpPurchaseListener : (Purchase) -> Unit {
    override fun invoke(purchase: Purchase) {}
}
