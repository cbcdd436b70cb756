package ads

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.google.android.gms.ads.nativead.NativeAdView

/**
 * Main-thread step of nativeAdLoadCoroutine: the container shows only the "Showing AD..."
 * placeholder until the ad view (filled later) replaces it.
 */
internal fun showPlaceholderCoroutine(frameLayout: FrameLayout, adViewNativeAd: NativeAdView, placeholder: TextView) {
    frameLayout.removeAllViews()
    frameLayout.addView(placeholder)
    frameLayout.visibility = View.VISIBLE
}
