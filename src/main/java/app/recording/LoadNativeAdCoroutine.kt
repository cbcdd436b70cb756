/*
 * Logs a show event, then, only when the App holds an ad config, asks RemoteAdMainController to
 * load the recording screen's native ad into the frameLayout container at the bottom position
 * using the native_ad_container layout.
 */
package app.recording

import android.widget.FrameLayout

import ads.RemoteAdMainController
import ads.AdPosition
import analytics.Analytics
import com.example.newvoicechanger.Activities.Record.AudioRecordingScreen
import com.example.newvoicechanger.Ads.App
import com.example.newvoicechanger.R

/** Coroutine body that shows the native ad of the recording screen. */
suspend fun LoadNativeAdCoroutine(screen: AudioRecordingScreen) {
    // The event is logged before the config check, so it is recorded even when no ad is loaded.
    Analytics.logEvent("recording_nativeadshow", "recording_nativeadshow")
    (screen.applicationContext as App).adConfig?.let { adManager ->
        RemoteAdMainController.loadNativeAd(
            adManager,
            screen,
            "ADMOB_NATIVE_RECORD_ACTIVITY",
            screen.findViewById<FrameLayout>(R.id.frameLayout),
            R.layout.native_ad_container,
            AdPosition.Bottom,
            null,
        )
    }
}
