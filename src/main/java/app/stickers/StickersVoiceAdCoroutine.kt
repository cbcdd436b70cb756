/*
 * Runs inside a coroutine without using its scope. It stores a new InterstitialManager on the
 * activity's adapter property, then loads it with a fresh AdRequest2.
 */
package app.stickers

import ads.AdRequest2
import ads.InterstitialManager

import com.example.newvoicechanger.Activities.StickersVoice.StickersVoiceActivity
import com.example.newvoicechanger.Ads.App

import kotlinx.coroutines.CoroutineScope

// Creates the interstitial of the stickers screen and starts loading it.
class StickersVoiceAdCoroutine(val activity: StickersVoiceActivity) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val stickersVoiceActivity = activity
        val adInitializer = (stickersVoiceActivity.application as App).adConfig
        stickersVoiceActivity.adapter = InterstitialManager(stickersVoiceActivity, "INTERSTITIAL_VOICE_STICKER", adInitializer)
        // Reading the property back lets the null check guard the call. The configuration passed
        // in above may itself be null.
        val interstitialManager = stickersVoiceActivity.adapter
        if (interstitialManager != null) {
            interstitialManager.loadAd(AdRequest2())
        }
    }
}
