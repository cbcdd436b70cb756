/*
 * Creates an interstitial ad manager for the language screen and stores it in the activity's job,
 * so later code can show it, then starts loading an ad.
 */
package app.texttospeech.language

import ads.AdRequest2
import ads.InterstitialManager
import com.example.newvoicechanger.Activities.TextToSpeech.LanguageSelection.LanguageSelectionActivity
import com.example.newvoicechanger.Ads.App

fun loadInterstitialAdForSelection(
    instance: LanguageSelectionActivity,
) {
    // The cast throws ClassCastException unless the application is an App.
    instance.job = InterstitialManager(
        context = instance,
        adKey = "INTERSTITIAL_TTS_LANGUAGE_SELECTION",
        config = (instance.application as App).adConfig
    )
    instance.job?.loadAd(AdRequest2())
}
