/*
 * With openMainOnExit true, requests consent and continues in TtsResultHandler mode 2. Otherwise
 * it loads ads and shows the bottom ad directly.
 */
package app.tts

import com.example.newvoicechanger.Activities.TextToSpeech.TextToSpeechActivity
import com.example.newvoicechanger.Ads.App

fun showAds(activity: TextToSpeechActivity) {
    if (activity.openMainOnExit.value as Boolean) {
        val app = activity.application as App
        app.adConfig?.requestConsent(activity, TtsResultHandler(activity, 2))
    } else {
        activity.loadAds()
        activity.showBottomAd()
    }
}
