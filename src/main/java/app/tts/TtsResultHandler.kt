/*
 * A Boolean callback whose mode picks the step. Mode 0 posts UI task 1 when ads can't show. Mode 2
 * fetches remote config and continues as mode 1. Mode 1 resets the session and loads ads.
 */
package app.tts

import com.example.newvoicechanger.Activities.TextToSpeech.TextToSpeechActivity
import com.example.newvoicechanger.Ads.App

class TtsResultHandler(
    private val activity: TextToSpeechActivity,
    private val mode: Int
) : (Boolean) -> Unit {

    override fun invoke(canShowAds: Boolean) {
        when (mode) {
            0 -> {
                if (!canShowAds) {
                    activity.runOnUiThread(UiTaskRunnable(activity, 1))
                }
            }
            1 -> {
                // The flag is set before the work, so repeated callbacks skip it.
                if (!activity.pendingFlag) {
                    activity.pendingFlag = true
                    val app = activity.application as App
                    val adConfig = app.adConfig
                    // If the ad config's activity is another screen, nothing loads and the flag
                    // still stays set.
                    if (adConfig?.activity is TextToSpeechActivity) {
                        adConfig.checkConnectivity(IgnoreBooleanCallback)
                        App.sessionState?.stop()
                        App.sessionState?.reset()
                        activity.loadAds()
                        activity.showBottomAd()
                    }
                }
            }
            else -> {
                val app = activity.application as App
                val config = app.adConfig?.remoteConfig
                config?.fetchRemoteConfig(TtsResultHandler(activity, 1))
            }
        }
    }
}
