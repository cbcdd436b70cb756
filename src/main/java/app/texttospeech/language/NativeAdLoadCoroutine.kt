/*
 * Requests a native ad for the language screen and places it in the activity's ads_container at
 * the bottom.
 */
package app.texttospeech.language

import android.widget.FrameLayout
import ads.AdPosition
import com.example.newvoicechanger.Activities.TextToSpeech.LanguageSelection.LanguageSelectionActivity
import com.example.newvoicechanger.Ads.App
import com.example.newvoicechanger.R

fun loadNativeAdForSelection(
    instance: LanguageSelectionActivity,
) {
    val config = (instance.applicationContext as App).adConfig
    // Nothing is loaded when adConfig is null, and the cast on the line above throws unless
    // applicationContext is an App.
    config?.loadNativeAd(
        instance,
        "NATIVE_TTS_LANGUAGE_SELECTION",
        instance.findViewById<FrameLayout>(R.id.ads_container),
        R.layout.bi_native_ad_unified_multi_mini_new2,
        AdPosition.Bottom,
        null
    )
}
