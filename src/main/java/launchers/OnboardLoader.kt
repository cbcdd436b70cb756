/*
 * Creates the onboarding interstitial and starts loading it. It is stored on the activity first,
 * so later code can find it while it loads.
 */
package launchers

import ads.AdRequest2
import ads.InterstitialManager
import com.example.newvoicechanger.Activities.Onboard.OnBoardActivity
import com.example.newvoicechanger.Ads.App

/** Preloads the interstitial that OnBoardActivity.proceed shows before MainActivity. */
suspend fun OnboardLoader(activity: OnBoardActivity) {
    activity.interstitialAd = InterstitialManager(activity, "INTERSTITIAL_ONBOARD", (activity.application as App).adConfig)
    // The property is nullable, which is why ?. is needed even though it was just assigned.
    activity.interstitialAd?.loadAd(AdRequest2())
}
