/*
 * Handles Play Billing results for the BillingClientWrapper it is built with. Product detail
 * responses become price strings saved in AppPreferences. Successful purchase updates start one
 * acknowledgement coroutine per purchase. Acknowledgement results either grant or revoke premium.
 * Granting and revoking each set the ad manager's isPremium flag and the subscribed preference,
 * blank the three stored subscription IDs, then call one of two callbacks. The context and both
 * callbacks are read from the owner's fields at each call, so they must already be assigned when a
 * result arrives.
 */
package app.audio

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.android.billingclient.api.Purchase
import com.example.newvoicechanger.Ads.App
import app.billing.BillingClientWrapper
import prefs.AppPreferences
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.ProductDetailsResponseListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class BillingListener(val owner: BillingClientWrapper) : ProductDetailsResponseListener {

    /**
     * The billingResult code is never checked, so only the product list matters. Products whose
     * subscriptionOfferDetails is null, such as one-time products, are skipped. A product ID
     * matching none of the three plan IDs still posts a task, but that task stores nothing.
     */
    override fun onProductDetailsResponse(
        billingResult: BillingResult,
        p1: List<ProductDetails>
    ) {
        val wrapper = owner
        for (details in p1) {
            if (details.subscriptionOfferDetails != null) {
                // Each price write runs later on the main thread rather than inside this callback.
                // All writes go through the same looper queue, so they keep the order of the
                // product list.
                Handler(Looper.getMainLooper()).post {
                    // Store the first pricing phase's price of the plan, or a default when unavailable.
                    val price = details.subscriptionOfferDetails?.get(0)?.pricingPhases?.pricingPhaseList?.get(0)?.formattedPrice
                    when (details.productId) {
                        "voice_changer_monthly_plan" -> AppPreferences.putString(wrapper.context, "MONTHLY_PRICE", price ?: "2.50$")
                        "voice_changer_1week_plan" -> AppPreferences.putString(wrapper.context, "WEEKLY_PRICE", price ?: "1\$")
                        "voice_changer_yearly_plan" -> AppPreferences.putString(wrapper.context, "YEARLY_PRICE", price ?: "23\$")
                    }
                }
            }
        }

    }

    fun handleAcknowledgement(billingResult: BillingResult) {
        val wrapper = owner
        val result = billingResult
        // Both casts run before any branch. The owner must hold a Function0 and a Context in these
        // fields even for codes that change nothing, or a ClassCastException is thrown.
        val onSuccess = wrapper.onSuccessOrTargetLanguage as Function0<*>
        val context = wrapper.contextOrSourceLanguage as Context
        val responseCode = result.responseCode

        // 0 is BillingResponseCode.OK.
        if (responseCode == 0) {
            Log.e("TAG", "BillingResponseCode.OK")
            val app = context.applicationContext as App
            app.adManager?.isPremium = true
            AppPreferences.putString(context, "SUBSCRIBED_ID_WEEKLY", "")
            AppPreferences.putString(context, "SUBSCRIBED_ID_MONTHLY", "")
            AppPreferences.putString(context, "SUBSCRIBED_ID_YEARLY", "")
            AppPreferences.setSubscribed(context, true)
            onSuccess()
            return
        }

        // 7 is ITEM_ALREADY_OWNED and is treated the same as OK.
        if (responseCode == 7) {
            Log.e("TAG", "ITEM_ALREADY_OWNED")
            val app = context.applicationContext as App
            app.adManager?.isPremium = true
            AppPreferences.putString(context, "SUBSCRIBED_ID_WEEKLY", "")
            AppPreferences.putString(context, "SUBSCRIBED_ID_MONTHLY", "")
            AppPreferences.putString(context, "SUBSCRIBED_ID_YEARLY", "")
            AppPreferences.setSubscribed(context, true)
            onSuccess()
            return
        }

        // Response code 8 is left without any handling
        if (responseCode == 8) {
            return
        }

        // This cast is reached only after codes 0, 7 and 8 have returned, so only the failure
        // paths need this field to hold a Function0.
        val onFailure = wrapper.onFailureOrText as Function0<*>

        // 6 is ERROR, -1 is SERVICE_DISCONNECTED and 2 is SERVICE_UNAVAILABLE. Premium is revoked
        // and onFailure runs before the debug message is logged.
        if (setOf(6, -1, 2).contains(responseCode)) {
            Log.e("TAG", "ERROR")
            val app = context.applicationContext as App
            app.adManager?.isPremium = false
            AppPreferences.putString(context, "SUBSCRIBED_ID_WEEKLY", "")
            AppPreferences.putString(context, "SUBSCRIBED_ID_MONTHLY", "")
            AppPreferences.putString(context, "SUBSCRIBED_ID_YEARLY", "")
            AppPreferences.setSubscribed(context, false)
            onFailure()
            val responseCode2 = billingResult.responseCode
            val debugMessage2 = billingResult.debugMessage
            Log.d(
                "TAG",
                "Acknowledgement failed, Retrying -- Response Code: $responseCode2 -- Debug Message: $debugMessage2"
            )
            return
        }

        // 3 is BILLING_UNAVAILABLE, 5 is DEVELOPER_ERROR and -2 is FEATURE_NOT_SUPPORTED, with the
        // same state changes as the branch above. Codes listed nowhere, such as 1 (USER_CANCELED),
        // reach no branch, so state is untouched and neither callback runs.
        if (setOf(3, 5, -2).contains(responseCode)) {
            Log.e("TAG", "BILLING_UNAVAILABLE")
            val app = context.applicationContext as App
            app.adManager?.isPremium = false
            AppPreferences.setSubscribed(context, false)
            AppPreferences.putString(context, "SUBSCRIBED_ID_WEEKLY", "")
            AppPreferences.putString(context, "SUBSCRIBED_ID_MONTHLY", "")
            AppPreferences.putString(context, "SUBSCRIBED_ID_YEARLY", "")
            onFailure()
            val responseCode2 = billingResult.responseCode
            val debugMessage2 = billingResult.debugMessage
            Log.e(
                "TAG",
                "Acknowledgement failed and cannot be retried -- Response Code: $responseCode2-- Debug Message : $debugMessage2"
            )
        }
    }

    /**
     * Work starts only when the code is 0 and the list is non-null. Each purchase gets its own
     * coroutine on a new IO scope, so three purchases mean three concurrent handlePurchase calls
     * in no fixed order. No scope is kept, so nothing here can cancel them.
     */
    fun processPurchases(billingResult: BillingResult, purchases: List<Purchase>?) {

        when {
            billingResult.responseCode == 0 && purchases != null -> {
                val wrapper = owner
                for (purchase in purchases) {
                    CoroutineScope(Dispatchers.IO).launch(
                        block = PurchaseAcknowledgeCoroutine(wrapper, purchase)
                    )
                }
            }
        }
    }

}
