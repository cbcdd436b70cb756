/*
 * Handles load events for one banner AdView. On success it swaps the AdView into the container,
 * makes the container visible and records the load on the AdRenderer. On failure it clears the
 * container, and clicks go to the optional callback. The two public constructors differ only in
 * argument order, and each picks the private mode flag that decides the layout.
 */
package ads

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError

/**
 * Mode 1 keeps the AdView's own layout params, while mode 0 replaces them with full width and
 * wrapped height on load.
 */
internal class BannerAdListener private constructor(
    private val mode: Int,
    private val container: FrameLayout,
    private val adView: AdView,
    private val adUnitId: String,
    private val owner: AdRenderer,
    private val callback: AdCallback?
) : AdListener() {

    constructor(
        container: FrameLayout,
        adView: AdView,
        adUnitId: String,
        owner: AdRenderer,
        extraKey: String,
        callback: AdCallback?
    ) : this(1, container, adView, adUnitId, owner, callback)

    constructor(
        adView: AdView,
        container: FrameLayout,
        adUnitId: String,
        owner: AdRenderer,
        extraKey: String,
        callback: AdCallback?
    ) : this(0, container, adView, adUnitId, owner, callback)


    override fun onAdClicked() {
        super.onAdClicked()
        callback?.onAdClicked()

    }

    override fun onAdFailedToLoad(p0: LoadAdError) {
        super.onAdFailedToLoad(p0)
        container.removeAllViews()
    }

    override fun onAdLoaded() {
        super.onAdLoaded()
        // Only mode 0 stretches the ad view to the container width
        if (mode == 0) {
            val params = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            adView.layoutParams = params
        }
        container.visibility = View.VISIBLE
        // Clearing before adding leaves exactly one child, this AdView, however often onAdLoaded
        // fires.
        container.removeAllViews()
        container.addView(adView)

        // An empty adUnitId falls back to trackActivity, which takes only the renderer, instead of
        // recording by key.
        if (adUnitId != "") {
            AdRenderer.trackAdKey(owner, adUnitId)
        } else {
            AdRenderer.trackActivity(owner)
        }

        owner.remoteAdMainController.javaClass

    }

}
