/*
 * Starts the splash screen's reserve interstitial through the application's ad manager, then asks
 * the manager to load all its ads. It returns at once if there is no ad manager. The load result
 * reaches a ReserveInterstitialCallback as an Interstitial result.
 */
package app.audio.recheck

import ads.AdInterData
import ads.InterstitialManager
import com.example.newvoicechanger.Activities.SplashActivity
import com.example.newvoicechanger.Ads.App
import kotlinx.coroutines.CoroutineScope

class ReserveInterstitialCoroutine(
    val activity: SplashActivity,
) {

    suspend fun run(scope: CoroutineScope) {
        val manager = (activity.getApplication() as App).adManager ?: return
        val callback = ReserveInterstitialCallback(activity)
        val loadCallback: (Boolean) -> Unit = { loaded -> callback("Interstitial", loaded) }
        val context = manager.context
        // Load the reserve interstitial only if none is registered yet.
        val existing = manager.findReserveAd("RESERVE_INTERSTITIAL")
        // Also true when no reserve entry is found, because the safe call yields null.
        if (existing?.interstitialAdsController == null) {
            val splashAd = InterstitialManager(context, "RESERVE_INTERSTITIAL", manager, true, true, 10)
            splashAd.loadAd(loadCallback)
            val loadingList = manager.reserveAds
            if (loadingList != null) {
                val newItem = AdInterData(splashAd, "RESERVE_INTERSTITIAL")
                loadingList.add(newItem)
            }
        }
        // Runs whether or not a reserve ad was created here.
        manager.loadAll()
    }
}
