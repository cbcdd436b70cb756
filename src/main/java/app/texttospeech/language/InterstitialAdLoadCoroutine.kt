package app.texttospeech.language

import ads.AdRequest
import ads.InterstitialManager
import com.example.newvoicechanger.Activities.TextToSpeech.LanguageSelection.LanguageSelectionActivity
import com.example.newvoicechanger.Ads.App

fun loadInterstitialAdForSelection(
    instance: LanguageSelectionActivity,
) {
    // Kept in job so the Done handler can show the ad. Loading starts immediately.
    instance.job = InterstitialManager(
        activity = instance,
        productId = "INTERSTITIAL_TTS_LANGUAGE_SELECTION",
        adRevenueInterface = (instance.application as App).adConfig
    )
    instance.job?.loadAd(AdRequest())
}
