package app.billing

import android.content.Context
import app.audio.BillingListener
import app.stickers.SwitchLambda
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.QueryPurchasesParams

/**
 * One Play Billing connection. onSuccessOrTargetLanguage runs when a purchase is acknowledged
 * (or already owned), onFailureOrText when it fails (BillingListener.handleAcknowledgement). A
 * failed connection clears the subscription (SwitchLambda kind 2) and runs onComplete.
 */
class BillingClientWrapper(
    val context: Context,
    val onSuccessOrTargetLanguage: () -> Any?,
    val onFailureOrText: () -> Any?
) {
    val contextOrSourceLanguage: Context get() = context
    var onComplete: () -> Any? = {}
    var client: BillingClient? = null
    val billingClient: BillingClient? get() = client
    val listener = BillingListener(this)

    /** Opens the connection; onConnected runs once the client is ready. */
    fun startConnection(onConnected: () -> Any?, onDone: () -> Any?) {
        onComplete = onDone
        val billing = BillingClient.newBuilder(context)
            .setListener { result, purchases -> listener.processPurchases(result, purchases) }
            .enablePendingPurchases()
            .build()
        client = billing
        billing.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    onConnected()
                } else {
                    SwitchLambda(2, this@BillingClientWrapper, onFailureOrText)()
                }
            }

            override fun onBillingServiceDisconnected() {}
        })
    }

    /** Connects, runs onConnected, then reports each owned subscription to onPurchase. */
    fun connect(onConnected: () -> Any?, onPurchase: (Purchase) -> Any?) {
        startConnection({
            onConnected()
            queryOwned(onPurchase)
        }, {})
    }

    /** Connects and acknowledges each owned subscription, then hands it to onPurchase. */
    fun checkPurchases(onDone: () -> Any?, onPurchase: (Purchase) -> Any?) {
        startConnection({ queryOwned(onPurchase) }, onDone)
    }

    fun queryPurchases(onDone: () -> Any?, onPurchase: (Purchase) -> Any?) = checkPurchases(onDone, onPurchase)

    private fun queryOwned(onPurchase: (Purchase) -> Any?) {
        client?.queryPurchasesAsync(
            QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build()
        ) { result, purchases ->
            if (result.responseCode == BillingClient.BillingResponseCode.OK) {
                for (purchase in purchases) {
                    handlePurchase(this, purchase)
                    onPurchase(purchase)
                }
            }
        }
    }

    companion object {
        /** A purchased, unacknowledged subscription is acknowledged; an acknowledged one counts as OK. */
        @JvmStatic
        fun handlePurchase(wrapper: BillingClientWrapper, purchase: Purchase) {
            if (purchase.purchaseState != Purchase.PurchaseState.PURCHASED) return
            if (!purchase.isAcknowledged) {
                val params = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build()
                wrapper.client?.acknowledgePurchase(params) { result -> wrapper.listener.handleAcknowledgement(result) }
            } else {
                wrapper.listener.handleAcknowledgement(
                    BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build()
                )
            }
        }
    }
}
