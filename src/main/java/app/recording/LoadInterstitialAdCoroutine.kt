package app.recording

import ads.AdRequest2
import ads.InterstitialManager
import com.example.newvoicechanger.Activities.Record.AudioRecordingScreen
import com.example.newvoicechanger.Ads.App

/** Coroutine body that creates the recording screen's interstitial ad and starts loading it. */
suspend fun LoadInterstitialAdCoroutine(screen: AudioRecordingScreen) {
    // adConfig is passed on as is, even when null; the ad is stored on the screen before loading
    // starts.
    val adManager1 = (screen.application as App).adConfig
    screen.interstitialAd =
        InterstitialManager(
            screen,
            "ADMOB_INTERSTITIAL_RECORDING_ACTIVITY",
            adManager1,
        )
    screen.interstitialAd?.loadAd(AdRequest2())
}
