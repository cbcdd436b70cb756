/*
 * Picks the ad path: with shouldReturnToMain set it requests consent first, otherwise it enables
 * native ads and loads an interstitial at once.
 */
package app.importfiles

import com.example.newvoicechanger.Activities.ImportsFiles.ImportsFilesActivity
import com.example.newvoicechanger.Ads.App

class ImportsAdCheck(private val activity: ImportsFilesActivity) {
    fun run() {
        // The consent result goes to callback type 1, which fetches remote config and then runs
        // type 0.
        if (activity.shouldReturnToMain.value) {
            (activity.application as App).adConfig?.requestConsent(activity, ImportsFilesCallback(activity, 1))
        } else {
            activity.nativeAdEnabled = true
            ImportsFilesActivity.loadInterstitialAd(activity)
        }
    }
}
