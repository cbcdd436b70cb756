/*
 * Creates the exit screen's interstitial manager under the exit placement key with the app's ad
 * config, stores it on the screen, and starts loading an ad into it.
 */
package app.audio.recheck

import com.example.newvoicechanger.Activities.ExitScreen
import com.example.newvoicechanger.Ads.App
import ads.AdRequest2
import ads.InterstitialManager

suspend fun ExitInterstitialCoroutine(screen: ExitScreen) {
    screen.interstitialAd = InterstitialManager(
        screen,
        "INTERSTITIAL_EXIT_FEATURE",
        (screen.application as App).adConfig
    )
    val adRequest = AdRequest2()
    // Goes through the screen field, which ExitBindingProvider later reads to show the ad.
    screen.interstitialAd?.loadAd(adRequest)
}
