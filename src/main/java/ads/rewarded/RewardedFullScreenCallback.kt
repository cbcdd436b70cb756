/*
 * Full-screen callback for several owners, picked by kind: 0 for a controller showing a rewarded
 * interstitial, 1 for a controller showing a rewarded ad, any other value for an AppOpenAdManager.
 * The owner is cast to match, so a kind paired with the wrong owner type throws
 * ClassCastException. For the controller kinds, dismissal resets all show state and then reports
 * rewardEarned, while a show failure reports first and clears only the ad, isShowing and the
 * loading view. For app-open ads the caller is told true on both dismissal and failure.
 */
package ads.rewarded

import ads.AdRequest2
import ads.AppOpenAdManager
import analytics.Analytics
import android.util.Log
import app.util2.hideView
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback

class RewardedFullScreenCallback(
    val owner: Any,
    val kind: Int,
    val callback: (Boolean) -> Unit
) : FullScreenContentCallback() {

    override fun onAdShowedFullScreenContent() {
        when (kind) {
            0 -> {}
            1 -> {}
            else -> {
                // The shown flag marks an app-open ad as on screen until dismissal or failure
                // clears it.
                val manager = owner as AppOpenAdManager
                manager.shown = true
                Log.d("APP_OPEN", "ad showing")
            }
        }
    }

    override fun onAdDismissedFullScreenContent() {
        when (kind) {
            0 -> {
                val controller = owner as AppAdController
                controller.rewardedInterstitialAd = null
                controller.isShowing = false
                controller.loadingView = null
                controller.pendingAd = null
                controller.callback = null
                controller.showWhenLoaded = false
                // All fields are cleared before the callback runs, so the callback sees a
                // controller with no pending ad or request.
                callback.invoke(controller.rewardEarned)
            }
            1 -> {
                val controller = owner as AppAdController
                controller.rewardedAd = null
                controller.isShowing = false
                controller.loadingView = null
                controller.pendingAd = null
                controller.callback = null
                controller.showWhenLoaded = false
                // Same reset as kind 0, except that rewardedAd is the field cleared.
                callback.invoke(controller.rewardEarned)
            }
            else -> {
                val manager = owner as AppOpenAdManager
                manager.appOpenAd = null
                manager.shown = false
                callback.invoke(true)
                // After dismissal the manager starts loading the next app-open ad.
                manager.loadAd(AdRequest2())
            }
        }
    }

    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
        when (kind) {
            0 -> {
                Log.e("TAG", "Ad failed to show fullscreen content.")
                val controller = owner as AppAdController
                // Here the callback runs before the fields are cleared, and callback, pendingAd
                // and showWhenLoaded keep their values.
                callback.invoke(controller.rewardEarned)
                controller.rewardedInterstitialAd = null
                controller.isShowing = false
                val loadingView = controller.loadingView
                if (loadingView != null) {
                    loadingView.hideView()
                }
            }
            1 -> {
                Log.e("TAG", "Ad failed to show fullscreen content.")
                val controller = owner as AppAdController
                callback.invoke(controller.rewardEarned)
                controller.rewardedAd = null
                controller.isShowing = false
                val loadingView = controller.loadingView
                if (loadingView != null) {
                    loadingView.hideView()
                }
            }
            else -> {
                Log.d("APP_OPEN", "ad failed")
                val manager = owner as AppOpenAdManager
                manager.appOpenAd = null
                manager.shown = false
                // Unlike dismissal, a failed show does not start a new load.
                callback.invoke(true)
            }
        }
    }

    override fun onAdImpression() {
        when (kind) {
            0 -> {}
            1 -> {
                // Only kind 1 logs an analytics event on impression; kind 0 records nothing.
                Analytics.logEvent("tts_conv_rewaded_click", "tts_conv_rewaded_click")
            }
            else -> {
                super.onAdImpression()
            }
        }
    }

    override fun onAdClicked() {
        when (kind) {
            0 -> Log.d("TAG", "Ad was clicked.")
            1 -> Log.d("TAG", "Ad was clicked.")
            else -> super.onAdClicked()
        }
    }

    private fun releaseAd() {
        when (kind) {
            0 -> {}
            1 -> {}
            else -> {}
        }
    }

    private fun markShown() {
        when (kind) {
            0 -> {}
            1 -> {}
            else -> {}
        }
    }

    private fun resetFlags() {
        when (kind) {
            0 -> {}
            1 -> {}
            else -> {}
        }
    }
}
