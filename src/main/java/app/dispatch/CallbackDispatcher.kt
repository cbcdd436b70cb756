package app.dispatch

import android.app.Activity
import androidx.appcompat.widget.SearchView
import app.billing.BillingClientWrapper
import app.databinding.LanguageSelectionBinding
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.ProductDetailsResponseListener
import com.example.newvoicechanger.Activities.TextToSpeech.LanguageSelection.LanguageSelectionActivity

/**
 * Small callbacks told apart by kind. Kind 5: closing the language search clears the query and
 * shows the whole list again (first = the screen's binding, second = the screen).
 * Kind 6: the details of the chosen plan start its purchase flow (first = the billing wrapper,
 * second = the paywall activity).
 */
class CallbackDispatcher(val kind: Int, val first: Any?, val second: Any?) : SearchView.OnCloseListener,
    ProductDetailsResponseListener {
    override fun onClose(): Boolean {
        val binding = first as LanguageSelectionBinding
        binding.searchView.setQuery("", false)
        (second as LanguageSelectionActivity).filterLanguages("")
        return false
    }

    override fun onProductDetailsResponse(result: BillingResult, list: List<ProductDetails>) {
        val details = list.firstOrNull() ?: return
        val offer = details.subscriptionOfferDetails?.firstOrNull()?.offerToken ?: return
        val product = BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(details).setOfferToken(offer).build()
        (first as BillingClientWrapper).billingClient?.launchBillingFlow(
            second as Activity, BillingFlowParams.newBuilder().setProductDetailsParamsList(listOf(product)).build()
        )
    }
}
