/*
 * Starts one native ad load for adUnitId through the Google Mobile Ads AdLoader. Every ad it
 * delivers is appended to the renderer's loadedAds. Failures go to AdLoadRetryListener, which may
 * call this function again. Exceptions thrown while building or starting the request are only
 * logged.
 */
package ads

import android.util.Log
import android.view.View
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.VideoOptions
import com.google.android.gms.ads.nativead.NativeAdOptions

internal suspend fun nativeAdLoaderCoroutine(manager: AdRenderer, adUnitId: String, callback: AdCallback?) {
    try {
        // The AdChoices icon is placed top right for left-to-right layouts and top left for
        // right-to-left ones.
        val isRtl = manager.context.resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL
        val isLtr = !isRtl

        val builder = AdLoader.Builder(manager.context, adUnitId)

        // Native Ad Loaded
        builder.forNativeAd { ad -> manager.loadedAds.add(ad) }

        // Native Options
        val options = NativeAdOptions.Builder()
            .setVideoOptions(VideoOptions.Builder().build())
            .setAdChoicesPlacement(if (isLtr) NativeAdOptions.ADCHOICES_TOP_RIGHT else NativeAdOptions.ADCHOICES_TOP_LEFT)
            .build()
        builder.withNativeAdOptions(options)

        val adLoader = builder
            .withAdListener(AdLoadRetryListener(manager, adUnitId, callback))
            .build()

        adLoader.loadAd(AdRequest.Builder().build())
    } catch (e: Exception) {
        e.printStackTrace()
        Log.d("Error", "$e")
    }
}
