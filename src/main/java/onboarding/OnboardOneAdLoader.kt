/*
 * Loads a native ad into OnboardOne's adContainer at the bottom and logs when the ad is shown or
 * clicked. It goes ahead only when the network is available, the app's adConfig exists and its
 * pref string for ADMOB_NATIVE_ONBOARD_ACTIVITY is not empty. The fragment must be attached, since
 * requireActivity throws otherwise, and the application context must be App.
 */
package onboarding

import ads.RemoteAdMainController
import ads.AdPosition
import ads.AdType
import analytics.Analytics
import ads.AdCallback
import app.util2.isNetworkAvailable
import com.example.newvoicechanger.Activities.Onboard.fragments.OnboardOne
import com.example.newvoicechanger.Ads.App

class OnboardOneAdLoader(private val fragment: OnboardOne) {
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
                        2131558652,
                        AdPosition.Bottom,
                        object : AdCallback {
                            override fun onAdShown() = Analytics.logEvent("onBordng_nativeAdshw", "onBordng_nativeAdshw")
                            override fun onAdClicked() = Analytics.logEvent("onBordng_nativeAdClk", "onBordng_nativeAdClk")
                        }
                    )
                }
            } else {
                // A missing adConfig or an empty ad key logs the same not-shown event as having no
                // network, so these cases share one event name.
                Analytics.logEvent(
                    "onBordngnative_notShw_noNet",
                    "onBordngnative_notShw_noNet"
                )
            }
        } else {
            Analytics.logEvent("onBordngnative_notShw_noNet", "onBordngnative_notShw_noNet")
        }
    }
}
