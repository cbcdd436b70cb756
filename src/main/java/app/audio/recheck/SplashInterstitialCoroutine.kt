/*
 * Creates the splash interstitial for SplashActivity, stores it on the activity as loadingJob,
 * then starts loading it; the load result is handed to DispatchLambda in mode 3.
 */
package app.audio.recheck

import ads.InterstitialManager
import app.util.DispatchLambda
import com.example.newvoicechanger.Activities.SplashActivity
import com.example.newvoicechanger.Ads.App
import kotlinx.coroutines.CoroutineScope

class SplashInterstitialCoroutine(
    val activity: SplashActivity,
) {

    suspend fun run(scope: CoroutineScope) {
        val requester = activity
        val manager = (activity.getApplication() as App).adManager
        val splashAd = InterstitialManager(activity, "ADMOB_INTERSTITIAL_SPLASH_ACTIVITY", manager)
        requester.loadingJob = splashAd
        splashAd.loadAd { b -> DispatchLambda(activity, 3)(b) }
    }
}
