package ads.rewarded

import app.audio.BillingListener
import app.billing.BillingClientWrapper
import com.android.billingclient.api.QueryProductDetailsParams

/**
 * Once billing is connected at start-up, asks for the three subscription plans (type "subs": weekly,
 * monthly, yearly); the answer goes to the wrapper's BillingListener. This is the billing role of
 * app.factory.FactoryDispatcher kind 8, which stays out of the build with its other, library roles.
 */
fun querySubscriptionProducts(wrapper: BillingClientWrapper): Any? {
    val productList = listOf("voice_changer_1week_plan", "voice_changer_monthly_plan", "voice_changer_yearly_plan").map {
        QueryProductDetailsParams.Product.newBuilder().setProductId(it).setProductType("subs").build()
    }
    val queryParams = QueryProductDetailsParams.newBuilder().setProductList(productList).build()
    wrapper.client?.queryProductDetailsAsync(queryParams, BillingListener(wrapper))
    return Unit
}
