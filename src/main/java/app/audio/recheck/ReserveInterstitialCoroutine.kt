package app.audio.recheck

import app.ads.AdCallback
import app.ads.AdEntry
import app.ads.InterstitialAdLoader
import com.example.newvoicechanger.Activities.SplashActivity
import com.example.newvoicechanger.Ads.App
import kotlinx.coroutines.CoroutineScope

class ReserveInterstitialCoroutine(
    val activity: SplashActivity,
) {

    suspend fun run(scope: CoroutineScope) {
        // Returns without loading anything when adManager is null.
        val manager = (activity.getApplication() as App).adManager ?: return
        val callback = ReserveInterstitialCallback(activity)
        val loadCallback = AdCallback(callback, 0)
        val context = manager.context
        // Load the reserve interstitial only if none is registered yet.
        val existing = manager.findAd("RESERVE_INTERSTITIAL")
        // An entry whose loader is null counts as missing, so a new loader is created.
        if (existing?.loader == null) {
            val splashAd = InterstitialAdLoader(context, "RESERVE_INTERSTITIAL", manager, true, true, 10)
            splashAd.load(AdCallback(loadCallback, 1))
            val loadingList = manager.loadedAds
            // With loadedAds null, the new loader still loads but no entry records it.
            if (loadingList != null) {
                val newItem = AdEntry()
                newItem.loader = splashAd
                newItem.key = "RESERVE_INTERSTITIAL"
                loadingList.add(newItem)
            }
        }
        // loadAll runs whether or not a reserve loader was created here.
        manager.loadAll()
    }
}
