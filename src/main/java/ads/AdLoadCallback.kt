/*
 * Receives the result of an interstitial load started by InterstitialManager.loadAd, stores the
 * loaded ad on the manager or clears it, and reports true or false to the caller's callback.
 */
package ads

import android.os.Handler
import android.os.Looper
import app.camera.AdLogger
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback

class AdLoadCallback(
    private val manager: InterstitialManager,
    private val callback: (Boolean) -> Unit
) : InterstitialAdLoadCallback() {

    override fun onAdFailedToLoad(adError: LoadAdError) {
        super.onAdFailedToLoad(adError)
        manager.interstitialAd = null
        callback(false)
        // The callback has already received false at this point. With maxRetries 3, a failing
        // chain makes three loads in all, because loadAttempts reaches 3 and 3 < 3 ends it. The
        // callback receives false on each of those failures.
        if (manager.retryEnabled && manager.loadAttempts < manager.maxRetries) {
            Handler(Looper.getMainLooper()).postDelayed({ manager.loadAd(callback) }, 2000)
        }
        manager.config?.let {
            if (it.debugLogging) {
                AdLogger(manager.context, 1)
                    .log("${manager.adKey} Load Failed: ${adError.message}", AdType2.Interstitial)
            }
        }
    }

    override fun onAdLoaded(ad: InterstitialAd) {
        super.onAdLoaded(ad)
        manager.interstitialAd = ad
        callback(true)
        // Resetting here gives a later chain of failures its full retry count.
        manager.loadAttempts = 0
        manager.config?.let {
            if (it.debugLogging) {
                AdLogger(manager.context, 1)
                    .log("${manager.adKey} Ad Loaded!", AdType2.Interstitial)
            }
        }
    }
}
