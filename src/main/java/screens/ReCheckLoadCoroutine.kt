package screens

import ads.AdPosition
import ads.InterstitialManager
import com.example.newvoicechanger.Activities.ReCheckFileScreen
import com.example.newvoicechanger.Ads.App
import com.example.newvoicechanger.R
import kotlinx.coroutines.CoroutineScope

/**
 * Ads of the preview screen: the native ad in its frame and the interstitial that the screen's
 * buttons go through (their next screen opens when the interstitial is done, shown or not).
 */
class ReCheckLoadCoroutine(private val screen: ReCheckFileScreen) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val adConfig = (screen.application as App).adConfig
        if (adConfig?.isPremium == false) {
            adConfig.loadNativeAd(screen, "NATIVE_RECHECK", screen.binding.nativeArea, R.layout.ad_unified_small, AdPosition.Bottom)
        }
        screen.trimConfig = InterstitialManager(screen, "INTERSTITIAL_RECHECK", adConfig)
        screen.trimConfig?.loadAd {}
    }
}
