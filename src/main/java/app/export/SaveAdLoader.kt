/*
 * A suspend function object run with a CoroutineScope it never uses; it reads the ad configuration
 * from the App instance and makes its two ad calls in sequence.
 */
package app.export

import android.widget.FrameLayout
import com.example.newvoicechanger.Activities.FileSaved.FileSaveActivity
import com.example.newvoicechanger.Ads.App
import com.example.newvoicechanger.R
import ads.AdPosition
import ads.AdRequest2
import ads.InterstitialManager
import ads.AdCallback
import kotlinx.coroutines.CoroutineScope

// Loads the native ad of the save screen and prepares its interstitial.
class SaveAdLoader(
    private val activity: FileSaveActivity
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Throws ClassCastException if the application context is not App.
        val adManager = (activity.applicationContext as App).adConfig
        // With a null adConfig the native ad is skipped, yet the interstitial manager below is
        // still created with that null config.
        if (adManager != null) {
            adManager.loadNativeAd(
                activity,
                "ADMOB_NATIVE_SAVE_SUCCESSFULL",
                activity.findViewById<FrameLayout>(R.id.ads11),
                R.layout.native_google_banner,
                AdPosition.Bottom,
                object : AdCallback {}
            )
        }
        // The field is replaced on every run, so FileSaveLambda's exit actions use the most
        // recently created manager.
        activity.interstitialManager =
            InterstitialManager(
                activity,
                "INTERSTITIAL_FILE_SAVE", (activity.application as App).adConfig
            )
        // Loading starts as soon as the manager is created.
        activity.interstitialManager?.loadAd(AdRequest2())
    }
}
