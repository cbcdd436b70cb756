/*
 * Receives the result of loading a rewarded interstitial, the fallback reached from
 * AppRewardedLoadCallback. A failure, or a loaded ad that cannot be shown now, reports false to
 * the controller's callback and clears isShowing, showWhenLoaded and the loading view. A showable
 * ad gets a RewardedFullScreenCallback of kind 0 and is handed to a SwitchRunnable after 500 ms.
 */
package ads.rewarded

import android.os.Handler
import android.os.Looper
import android.view.View
import com.example.newvoicechanger.Ads.App
import com.google.android.gms.ads.AdActivity
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback
import app.tasks.SwitchRunnable
import app.util2.hideView

class InterstitialRewardLoadCallback(val owner: AppAdController) : RewardedInterstitialAdLoadCallback() {

    override fun onAdFailedToLoad(adError: LoadAdError) {
        owner.rewardedInterstitialAd = null
        owner.callback?.invoke(false)
        owner.isShowing = false
        owner.showWhenLoaded = false
        val loadingView = owner.loadingView
        if (loadingView != null) loadingView.hideView()
    }

    override fun onAdLoaded(ad: RewardedInterstitialAd) {
        owner.rewardedInterstitialAd = ad
        // If no show was requested, the ad is only kept on the controller for a later request.
        if (!owner.showWhenLoaded) return
        if (App.canShowAds && App.currentActivity !is AdActivity) {
            val interstitialAd = owner.rewardedInterstitialAd
            if (interstitialAd != null) {
                val callback = owner.callback
                if (callback != null) {
                    interstitialAd.setFullScreenContentCallback(
                        RewardedFullScreenCallback(owner, 0, callback)
                    )
                }
                owner.loadingView?.visibility = View.VISIBLE
                Handler(Looper.getMainLooper()).postDelayed(
                    SwitchRunnable(
                        14, owner,
                        interstitialAd
                    ), 500L
                )
            }
        } else {
            // The caller is told false as on a load failure, but here the loaded ad stays stored
            // on the controller.
            owner.callback?.invoke(false)
            owner.isShowing = false
            owner.showWhenLoaded = false
            owner.loadingView?.hideView()
        }
    }
}
