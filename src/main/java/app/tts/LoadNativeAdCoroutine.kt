/*
 * Loads the processing-screen native ad into the progress layout's bottom frame, using the highest
 * single-ad layout at the bottom position. Returns early if the App has no ad config.
 */
package app.tts

import ads.AdPosition
import ads.AdType
import android.widget.FrameLayout
import com.example.newvoicechanger.Activities.TextToSpeech.TextToSpeechActivity
import com.example.newvoicechanger.Ads.App
import com.example.newvoicechanger.R

fun loadNativeAd(activity: TextToSpeechActivity) {
    // The application context must be App, or this cast throws.
    val adConfig = (activity.applicationContext as App).adConfig ?: return
    adConfig.getPrefString("ADMOB_NATIVE_PROCESSING")

    var adType: AdType = AdType.Native
    var layoutRes = R.layout.native_ad_view_highest_single_ad
    var position = AdPosition.Bottom

    (activity.applicationContext as App).adConfig?.loadNativeAd(
        activity,
        "ADMOB_NATIVE_PROCESSING",
        activity.binding.progressLayout.frameBottom as FrameLayout,
        layoutRes,
        position,
        null
    )
}
