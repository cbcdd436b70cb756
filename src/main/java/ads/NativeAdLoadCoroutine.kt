/*
 * Loads one native ad into a container for AdRenderer.loadAd. It builds a "Showing AD..."
 * placeholder, inflates the NativeAdView layout, and switches to the main dispatcher to show both
 * through showPlaceholderCoroutine. It then starts an AdLoader. A delivered ad is recorded in the
 * renderer's loadedAds, bound by populateNativeAdView and swapped in for the placeholder; a failed
 * load empties the container.
 */
package ads

import android.app.Activity
import android.graphics.Color
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.VideoOptions
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.google.android.gms.ads.nativead.NativeAdView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun nativeAdLoadCoroutine(
    adView: AdRenderer,
    showAdText: String,
    showAdBg: String,
    layoutId2: Int,
    frameLayout: FrameLayout,
    callback: AdCallback,
    adIdTemp: String,
    layoutId: String
) {
    // Unlike the banner placeholder, this one fills the container in both directions.
    val showAdTextView: TextView = TextView(adView.context)
    val textParam: FrameLayout.LayoutParams = FrameLayout.LayoutParams(
        FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT
    )
    textParam.gravity = Gravity.CENTER
    showAdTextView.layoutParams = textParam
    showAdTextView.setPadding(0, 0, 0, 0)
    showAdTextView.text = "Showing AD..."
    showAdTextView.gravity = Gravity.CENTER
    showAdTextView.textAlignment = View.TEXT_ALIGNMENT_CENTER
    showAdTextView.setTextColor(Color.parseColor(showAdText))
    // Invalid color strings throw here, before the try, so no placeholder is shown.
    showAdTextView.setBackgroundColor(Color.parseColor(showAdBg))

    // The renderer's context must be an Activity to provide a layoutInflater.
    val activity = adView.context as Activity
    // layoutId2 is the layout inflated for the ad; its root must be a NativeAdView or the cast
    // throws.
    val adViewNativeAd =
        activity.layoutInflater.inflate(layoutId2, null) as NativeAdView


    // The view changes run on the main dispatcher; afterwards execution returns to the IO
    // dispatcher.
    withContext(Dispatchers.Main) {
        showPlaceholderCoroutine(frameLayout, adViewNativeAd, showAdTextView)
    }

    try {
        val isRTL =
            adView.context.resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL
        // Puts the AdChoices icon in the top corner on the right for left-to-right layouts and on
        // the left for right-to-left ones.
        val adChoicesPlacement = if (!isRTL) {
            NativeAdOptions.ADCHOICES_TOP_RIGHT
        } else {
            NativeAdOptions.ADCHOICES_TOP_LEFT
        }

        val adLoader = AdLoader.Builder(adView.context, adView.adsModel.adId)
            .forNativeAd { ad ->
                // Téléchargement terminé
                adView.loadedAds.remove(ad)
                // Remove-then-add moves a re-delivered ad to the end. When the size exceeds
                // maxAdCount, the oldest entry is evicted and counter is decremented; for example,
                // the 11th distinct ad drops the first and leaves 10.
                adView.loadedAds.add(ad)
                adView.counter++
                if (adView.loadedAds.size > adView.maxAdCount) {
                    adView.counter--
                    adView.loadedAds.removeAt(0)
                }
                // Every ad this loader delivers reuses the same inflated view, which replaces
                // whatever the container held, including the placeholder.
                adView.populateNativeAdView(ad, adViewNativeAd)
                frameLayout.removeAllViews()
                frameLayout.addView(adViewNativeAd)

            }.withNativeAdOptions(
                NativeAdOptions.Builder().setVideoOptions(VideoOptions.Builder().build())
                    .setAdChoicesPlacement(adChoicesPlacement).build()
            ).withAdListener(object : AdListener() {
                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    frameLayout.removeAllViews()
                    // After a failure the empty container stays VISIBLE only while
                    // adsModel.visible is true; otherwise it is GONE.
                    if (adView.adsModel.visible) {
                        frameLayout.visibility = View.VISIBLE
                    } else {
                        frameLayout.visibility = View.GONE
                    }
                }
            }).build()
        // Sent once the loader is fully configured; results arrive through forNativeAd or
        // onAdFailedToLoad.
        adLoader.loadAd(AdRequest.Builder().build())


    } catch (e: Exception) {
        // A failure while building or starting the loader clears the container, placeholder
        // included.
        frameLayout.removeAllViews()
        e.printStackTrace()
        Log.d("Error", e.toString())


    }

}
