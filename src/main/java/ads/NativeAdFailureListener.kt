/*
 * Handles a failed native ad load by falling back to a reserve ad. It clears the container, and if
 * the controller holds a reserveNativeAd, it inflates layoutRes as a NativeAdView and fills it
 * with the last ad in the reserve's loadedAds. It then asks the controller to preload another ad.
 * Clicks are forwarded to the optional callback, and the load error is always logged.
 */
package ads

import android.app.Activity
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView

internal class NativeAdFailureListener(
    private val container: FrameLayout,
    private val owner: AdRenderer,
    private val layoutRes: Int,
    private val callback: AdCallback?
) : AdListener() {

    override fun onAdClicked() {
        super.onAdClicked()
        callback?.onAdClicked()
    }

    override fun onAdFailedToLoad(errorCode: LoadAdError) {
        container.removeAllViews()

        // Reserve Firecase Add

        val controller = owner.remoteAdMainController
        val context = owner.context
        val adsModel = owner.adsModel
        val reserve = controller.reserveNativeAd
        if (reserve != null) {
            reserve.adsModel = adsModel
            container.visibility = View.VISIBLE

            val inflater = (context as Activity).layoutInflater
            val customNativeView = inflater.inflate(layoutRes, null) as NativeAdView
            // The view is added before it is filled, so when loadedAds is null or empty the
            // container stays visible with an unfilled layout.
            container.addView(customNativeView)

            val list = reserve.loadedAds
            if (list != null) {
                try {
                    if (list.isNotEmpty()) {
                        // Only the last entry of the list is shown, and preloading is requested
                        // only after it has been bound.
                        val nativeAd = list.lastOrNull() as NativeAd?

                        if (nativeAd != null) {
                            reserve.populateNativeAdView(nativeAd, customNativeView)
                            reserve.remoteAdMainController.preloadNativeAd()
                        }
                    }
                } catch (e: Exception) {
                    // Any exception while binding removes the half-built view, leaving the
                    // container empty but still visible.
                    container.removeAllViews()
                    e.printStackTrace()
                    Log.d("Error", "$e")
                }
            }
        }

        Log.d("Error", "$errorCode")
    }



}
