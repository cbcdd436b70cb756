/*
 * Starts ad loading for the trim screen. It requests a native ad into the activity's bottom
 * container, which is skipped when adConfig is null. It then creates an interstitial manager,
 * stores it in activity.job for TrimAndSaveCoroutine to show after a save, and begins loading it
 * with an empty callback.
 */
package app.trim

import ads.AdPosition
import ads.InterstitialManager
import com.example.newvoicechanger.Activities.TrimVoice.TrimVoiceActivity
import com.example.newvoicechanger.Ads.App
import com.example.newvoicechanger.R

class TrimAdLoader(
    private val activity: TrimVoiceActivity
) {
    fun load() {
        (activity.applicationContext as App).adConfig?.loadNativeAd(
            activity,
            "NATIVE_TRIM_VOICE",
            activity.binding.nativeAdContainer,
            R.layout.topnativelayout,
            AdPosition.Bottom,
            null
        )

        activity.job = InterstitialManager(
            activity,
            "INTERSTITIAL_TRIM",
            (activity.application as App).adConfig
        )

        activity.job?.loadAd {}
    }
}
