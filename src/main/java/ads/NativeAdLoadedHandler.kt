/*
 * Shows a native ad as soon as it loads by binding it to the NativeAdView given to the
 * constructor, which then replaces whatever the container held. After that, the callback hears
 * onAdShown, and the load is recorded by ad unit key, or by renderer alone when adUnitId is empty.
 */
package ads

import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView

internal class NativeAdLoadedHandler(
    private val owner: AdRenderer,
    private val container: FrameLayout,
    private val layoutRes: Int,
    private val adView: NativeAdView,
    private val callback: AdCallback?,
    private val adUnitId: String,
    extraKey: String
) : NativeAd.OnNativeAdLoadedListener {

    override fun onNativeAdLoaded(nativeAd: NativeAd) {
        container.removeAllViews()

        val context = owner.context as Activity
        val adView = context.layoutInflater.inflate(layoutRes, null) as NativeAdView

        // The ad is bound to the constructor's adView, the same instance that is added to the
        // container below.
        owner.populateNativeAdView(nativeAd, this.adView)

        container.visibility = View.VISIBLE
        container.removeAllViews()
        container.addView(this.adView)

        callback?.onAdShown()
        if (adUnitId!=""){
            AdRenderer.trackAdKey(owner, adUnitId)
        }else{
            AdRenderer.trackActivity(owner)
        }


        owner.remoteAdMainController.javaClass
    }
}
