/*
 * Runs as a coroutine body that loads the stickers screen's native ad into the binding's ad frame.
 * It does nothing when the application has no ad config.
 */
package stickers

import ads.AdPosition
import com.example.newvoicechanger.Activities.StickersVoice.StickersVoiceActivity
import com.example.newvoicechanger.Ads.App
import com.example.newvoicechanger.R
import kotlinx.coroutines.CoroutineScope

/** Loads the native ad of the stickers screen into its ad frame. */
class StickersVoiceCoroutine(val activity: StickersVoiceActivity) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val adConfig = (activity.application as App).adConfig ?: return
        // frameAds is the layout's frameLayout view, and the last argument is passed as null.
        adConfig.loadNativeAd(
            activity,
            "NATIVE_VOICE_STICKER",
            activity.binding.frameAds,
            R.layout.native_ad_view_highest_single_ad,
            AdPosition.Bottom,
            null
        )
    }
}
