/*
 * Loads a native ad into OnboardThree's adContainer at the bottom, with the same checks, ad key
 * and logged events as OnboardOneAdLoader but its own layout resource. The network must be
 * available, adConfig must exist and its pref string for ADMOB_NATIVE_ONBOARD_ACTIVITY must not be
 * empty. requireActivity throws if the fragment is not attached.
 */
package onboarding

import ads.AdCallback
import ads.AdPosition
import ads.AdType
import analytics.Analytics
import ads.RemoteAdMainController
import app.util2.isNetworkAvailable
import com.example.newvoicechanger.Activities.Onboard.fragments.OnboardThree
import com.example.newvoicechanger.Ads.App

class OnboardThreeAdLoader(private val fragment: OnboardThree) {
    suspend fun loadAd() {
        if (fragment.requireActivity().isNetworkAvailable()) {
            val adManager =
                (fragment.requireActivity().applicationContext as App).adConfig
            if (adManager != null && adManager.getPrefString("ADMOB_NATIVE_ONBOARD_ACTIVITY")
                    .isNotEmpty()
            ) {
                val adManager2 =
                    (fragment.requireActivity().applicationContext as App).adConfig
                if (adManager2 != null) {
                    val activity = fragment.requireActivity()
                    val adType = AdType.Native
                    RemoteAdMainController.loadNativeAd(
                        adManager2,
                        activity,
                        "ADMOB_NATIVE_ONBOARD_ACTIVITY",
                        fragment.binding.adContainer,
                        2131558624,
                        AdPosition.Bottom,
                        object : AdCallback {
                            override fun onAdShown() = Analytics.logEvent("onBordng_nativeAdshw", "onBordng_nativeAdshw")
                            override fun onAdClicked() = Analytics.logEvent("onBordng_nativeAdClk", "onBordng_nativeAdClk")
                        }
                    )
                }
            } else {
                // A missing adConfig or empty key is logged with the same event as having no
                // network.
                Analytics.logEvent(
                    "onBordngnative_notShw_noNet",
                    "onBordngnative_notShw_noNet"
                )
            }
        } else {
            Analytics.logEvent(
                "onBordngnative_notShw_noNet",
                "onBordngnative_notShw_noNet"
            )
        }
    }
}
