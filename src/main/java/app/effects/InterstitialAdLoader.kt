/*
 * Builds an InterstitialManager for the apply-effects screen from the app's ad config, stores it
 * on the activity's interstitialManager property and starts loading one ad.
 */
package app.effects

import ads.AdRequest2
import ads.InterstitialManager
import com.example.newvoicechanger.Activities.ApplyAffects.ApplyEffectsActivity
import com.example.newvoicechanger.Ads.App

fun ApplyEffectsActivity.loadInterstitialAd() {
    val appConfig = application as App
    interstitialManager = InterstitialManager(
        this,
        "ADMOB_INTERSTITIAL_EFFECTS_ACTIVITY",
        appConfig.adConfig
    )

    interstitialManager?.let {
        it.loadAd(AdRequest2())
    }
}
