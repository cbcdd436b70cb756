/*
 * A suspend block launched once per purchase by BillingListener.processPurchases. It ignores its
 * scope and hands the wrapper and purchase to BillingClientWrapper.handlePurchase on the
 * dispatcher it was launched with.
 */
package app.audio

import app.billing.BillingClientWrapper
import com.android.billingclient.api.Purchase
import kotlinx.coroutines.CoroutineScope

class PurchaseAcknowledgeCoroutine(
    val viewModel: BillingClientWrapper,
    val purchase: Purchase
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(p1: CoroutineScope) {
        BillingClientWrapper.handlePurchase(
            this.viewModel,
            this.purchase
        )
    }

}
