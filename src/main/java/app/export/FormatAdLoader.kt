/*
 * Starts the screen's ads: a bottom native ad in the ad container, shown only when the
 * application's ad config exists, and an interstitial manager that is stored on the activity and
 * asked to load at once.
 */
package app.export

import ads.AdPosition
import ads.AdRequest2
import ads.InterstitialManager
import android.widget.FrameLayout
import com.example.newvoicechanger.Activities.FileSaved.FormatActivity
import com.example.newvoicechanger.Ads.App
import com.example.newvoicechanger.R

class FormatAdLoader(private val activity: FormatActivity) {
    fun load() {
        val adConfig = (activity.applicationContext as App).adConfig
        adConfig?.let {
            it.loadNativeAd(
                activity,
                "NATIVE_FORMAT",
                activity.findViewById<FrameLayout>(R.id.ad_container),
                R.layout.native_ad,
                AdPosition.Bottom,
                null,
            )
        }
        // The manager is built even when the config is null, and it replaces any manager that an
        // earlier load() call stored.
        activity.interstitialManager = InterstitialManager(
            context = activity,
            adKey = "INTERSTITIAL_FORMAT",
            config = (activity.application as App).adConfig
        )
        activity.interstitialManager?.loadAd(AdRequest2())
    }
}
