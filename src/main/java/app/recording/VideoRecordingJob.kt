package app.recording

import ads.AdRequest2
import ads.InterstitialManager
import com.example.newvoicechanger.Activities.Record.VideoRecordingScreen
import com.example.newvoicechanger.Ads.App

/** Coroutine body that creates the video recording screen's interstitial ad and starts loading it. */
suspend fun VideoRecordingJob(screen: VideoRecordingScreen) {
    screen.interstitialAd = InterstitialManager(
        screen,
        "ADMOB_INTERSTITIAL_RECORDING_ACTIVITY",
        (screen.application as App).adConfig,
    )
    screen.interstitialAd?.loadAd(AdRequest2())
}
