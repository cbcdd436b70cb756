package app.audio.recheck

import app.ads.InterstitialAdLoader
import app.callbacks.SplashAdCallback
import com.example.newvoicechanger.Activities.SplashActivity
import com.example.newvoicechanger.Ads.App
import kotlinx.coroutines.CoroutineScope

class SplashInterstitialCoroutine(
    val activity: SplashActivity,
) {

    suspend fun run(scope: CoroutineScope) {
        val requester = activity
        // The application must be an App, otherwise the cast throws.
        val manager = (activity.getApplication() as App).adManager
        val splashAd = InterstitialAdLoader(activity, "ADMOB_INTERSTITIAL_SPLASH_ACTIVITY", manager, 32)
        // The loader is stored on the activity before load begins.
        requester.interstitialLoader = splashAd
        splashAd.load(SplashAdCallback(activity, 3))
    }
}
