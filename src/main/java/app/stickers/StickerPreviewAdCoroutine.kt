/*
 * Runs as a suspend block that ignores its scope, reads the shared ad configuration from the App
 * object, and calls its native-ad loader at most once. Both branches use the same placement key,
 * the layoutAds2 container and the top position, so only the layout resource passed differs.
 */
package app.stickers

import android.widget.FrameLayout

import ads.AdPosition

import com.example.newvoicechanger.Activities.StickersVoice.StickerPreviewActivity
import com.example.newvoicechanger.Ads.App
import com.example.newvoicechanger.R


import kotlinx.coroutines.CoroutineScope

// Loads the native ad of the sticker preview screen, picking the layout by the A/B test value.
class StickerPreviewAdCoroutine(val activity: StickerPreviewActivity) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val stickerPreviewActivity = activity
        val adInitializer = (stickerPreviewActivity.applicationContext as App).adConfig
        // A null configuration makes this comparison false, so the else branch runs and its null
        // check skips loading. Only the exact value "ad_changes_old" selects the first layout.
        if ((if (adInitializer != null) adInitializer.getPrefString("AB_TESTING") else null) == "ad_changes_old") {
            val adInitializer2 = (stickerPreviewActivity.applicationContext as App).adConfig
            if (adInitializer2 != null) {
                adInitializer2.loadNativeAd(
                    stickerPreviewActivity,
                    "NATIVE_VOICE_STICKER_PREVIEW",
                    stickerPreviewActivity.findViewById<FrameLayout>(R.id.layoutAds2),
                    2131558635,
                    AdPosition.Top,
                    null
                )
            }
        } else {
            val adInitializer3 = (stickerPreviewActivity.applicationContext as App).adConfig
            if (adInitializer3 != null) {
                adInitializer3.loadNativeAd(
                    stickerPreviewActivity,
                    "NATIVE_VOICE_STICKER_PREVIEW",
                    stickerPreviewActivity.findViewById<FrameLayout>(R.id.layoutAds2),
                    2131558638,
                    AdPosition.Top,
                    null
                )
            }
        }
    }
}
