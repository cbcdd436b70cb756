/*
 * Reports an app-open load back to its AppOpenAdManager. Both outcomes clear loading; success also
 * stores the ad and invokes callback with true, while failure invokes no callback.
 */
package ads

import android.util.Log
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd

class AppOpenLoadCallback(
    val owner: AppOpenAdManager,
    private val callback: (Boolean) -> Unit
) : AppOpenAd.AppOpenAdLoadCallback() {
    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
        owner.loading = false
        Log.d("APP_OPEN", "ad load failed")
    }

    override fun onAdLoaded(ad: AppOpenAd) {
        owner.appOpenAd = ad
        owner.loading = false
        callback.invoke(true)
        Log.d("APP_OPEN", "ad loaded")
    }

}
