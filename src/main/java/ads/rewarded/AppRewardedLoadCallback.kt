/*
 * Handles the result of loading a rewarded ad for an AppAdController. On success it stores the ad
 * on the controller, and if a show was requested it attaches a RewardedFullScreenCallback and
 * posts a SwitchRunnable with the ad after 500 ms. On failure it clears the stored ad and hands
 * over to InterstitialRewardLoadCallback, either as the listener of a rewarded interstitial load
 * or by calling its failure path directly. All state moves through the controller's fields, which
 * the later callbacks read and reset.
 */
package ads.rewarded

import analytics.Analytics
import android.os.Handler
import android.os.Looper
import android.view.View
import app.tasks.SwitchRunnable
import app.util2.hideView
import app.util2.isNetworkAvailable
import com.example.newvoicechanger.Ads.App
import com.google.android.gms.ads.AdActivity
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd

class AppRewardedLoadCallback(val controller: AppAdController) : RewardedAdLoadCallback() {

    /**
     * A failed rewarded load falls back to a rewarded interstitial, but only when a network is
     * available and ads are not disabled. Otherwise the chain ends here as a failed fallback does.
     */
    override fun onAdFailedToLoad(adError: LoadAdError) {
        controller.rewardedAd = null
        if (controller.context.isNetworkAvailable() && !controller.adsDisabled.value) {
            // The cast expects controller.context to be the App instance; any other Context throws
            // ClassCastException.
            val app = controller.context as App
            val str =
                app.adConfig?.getPrefString("ADMOB_REWARDED_INTERSITITIAL_AD") ?: ""
            // Only an id without "//" is loaded; any other id ends the chain through the same
            // failure path as a failed load.
            if (!str.contains("//") && (str.length <= 0 || !str.contains("//", false))) {
                val adRequest = AdRequest.Builder().build()
                RewardedInterstitialAd.load(controller.context, str, adRequest,
                    InterstitialRewardLoadCallback(controller)
                )
            } else InterstitialRewardLoadCallback(controller).onAdFailedToLoad(adError)
        } else InterstitialRewardLoadCallback(controller).onAdFailedToLoad(adError)
        // Logged after the fallback has already been started or finished.
        android.util.Log.e("TAG", "onAdFailedToLoad:RewardedAd " + adError.getMessage())
    }

    override fun onAdLoaded(ad: RewardedAd) {
        controller.rewardedAd = ad
        android.util.Log.e("TAG", "onAdLoaded:RewardedAd")
        // The loading view is hidden as soon as an ad arrives, and the show path below makes it
        // visible again for the 500 ms wait.
        val loadingView = controller.loadingView
        if (loadingView != null) {
            loadingView.hideView()
        }
        if (controller.showWhenLoaded && App.canShowAds) {
            val topResumedActivity = App.currentActivity
            // While another ad activity is on top nothing is shown, but the ad stays stored on the
            // controller.
            if (topResumedActivity !is AdActivity) {
                val rewardedAd = controller.rewardedAd
                if (rewardedAd != null) {
                    val callback = controller.callback
                    // Without a caller callback the ad is still passed on, just without a
                    // RewardedFullScreenCallback attached.
                    if (callback != null) {
                        Analytics.logEvent("tts_conv_rewarded_show", "tts_conv_rewarded_show")
                        controller.rewardedAd?.setFullScreenContentCallback(
                            RewardedFullScreenCallback(controller, 1, callback)
                        )
                    }
                    controller.loadingView?.visibility = View.VISIBLE
                    // The runnable runs on the main thread 500 ms later, whichever thread
                    // delivered the load.
                    Handler(Looper.getMainLooper()).postDelayed(
                        SwitchRunnable(13, controller, rewardedAd),
                        500L
                    )
                }
            }
        }
    }
}
