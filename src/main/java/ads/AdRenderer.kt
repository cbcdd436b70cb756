/*
 * Loads ads into a host FrameLayout. loadAd first parses an optional comma-separated id string
 * into the shared NativeAdsModel. It returns early when the AD_ENABLED preference is "false", when
 * the model is not visible, or when no cellular, VPN or Wi-Fi transport is active. It then
 * branches on the model's adType: banner and collapsible requests put a "Showing AD..."
 * placeholder in the container and hand a loading AdView to BannerAdListener, while native
 * requests go to nativeAdLoadCoroutine, which calls back into populateNativeAdView and updates
 * this instance's loadedAds and counter. trackActivity and trackAdKey update the controller's
 * pendingRequests and loadedAds according to the ad position.
 */
package ads

import android.annotation.SuppressLint
import com.example.newvoicechanger.R
import android.app.Activity
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Bundle
import android.util.DisplayMetrics
import android.util.Log
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.example.remotead.NativeAdsModel
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The instance holds a Context that other code here casts to Activity, and the lint check for
 * static Context fields is silenced for the class.
 */
@SuppressLint("StaticFieldLeak")
class AdRenderer(
    val context: Context,
    var adsModel: NativeAdsModel,
    val container: FrameLayout?,
    val remoteAdMainController: RemoteAdMainController
) {


    /**
     * Upper bound on loadedAds. Once a new native ad pushes the size past 10, the oldest entry is
     * dropped, so the list holds at most 10.
     */
    val maxAdCount = 10
    /**
     * Native ads received by this renderer, oldest first. nativeAdLoadCoroutine removes an equal
     * ad before re-adding it, so a re-delivered ad moves to the end instead of appearing twice.
     */
    val loadedAds = mutableListOf<Any>()
    /**
     * Counts ad arrivals minus evictions, so a re-delivered ad raises it without growing
     * loadedAds.
     */
    var counter = 0

    /**
     * Fills an inflated NativeAdView from a loaded NativeAd. The layout needs a headline TextView
     * and a call_to_action TextView, because the casts and !! throw otherwise; body and icon are
     * cast only when the ad has them, and ad_media may be absent.
     */
    fun populateNativeAdView(
        nativeAd: NativeAd,
        adView: NativeAdView
    ) {

        // Each asset view is registered on the NativeAdView before it is filled, so the SDK knows
        // which view shows which asset.
        adView.headlineView = adView.findViewById(R.id.headline)
        adView.callToActionView = adView.findViewById(R.id.call_to_action)
        adView.iconView = adView.findViewById(R.id.icon)
        adView.bodyView = adView.findViewById(R.id.body)
        adView.mediaView = adView.findViewById(R.id.ad_media)

        // Set the native ad's headline
        (adView.headlineView as TextView).text = nativeAd.headline

        // Hide the call-to-action button if the native ad doesn't have one
        if (nativeAd.callToAction == null) {
            // INVISIBLE rather than GONE keeps the button's space, so the layout does not shift
            // for ads without a call to action.
            adView.callToActionView!!.visibility = View.INVISIBLE
        } else {
            // Set the native ad's call-to-action button accordingly and apply the
            // configured button color.
            adView.callToActionView!!.visibility = View.VISIBLE
            (adView.callToActionView as TextView).text = nativeAd.callToAction
            // ctaBackground may come from a '#' token parsed in loadAd. An empty value keeps the
            // layout's own tint, and Color.parseColor throws IllegalArgumentException on a
            // malformed color.
            val ctaColor = adsModel.ctaBackground
            if (ctaColor.isNotEmpty()) {
                (adView.callToActionView as TextView).backgroundTintList = ColorStateList.valueOf(
                    Color.parseColor(ctaColor)
                )
            }

        }

        // Hide the body if the native ad doesn't have one.
        if (nativeAd.body == null) {
            // A missing body view is tolerated here, but the else branch casts it and fails if the
            // layout lacks one while the ad has a body.
            adView.bodyView?.visibility = View.INVISIBLE
        } else {
            adView.bodyView?.visibility = View.VISIBLE
            (adView.bodyView as TextView).text = nativeAd.body
        }

        // Set the native ad's icon
        if (nativeAd.icon != null) {
            (adView.iconView as ImageView).setImageDrawable(
                nativeAd.icon!!.drawable
            )
            // Without an icon, the view keeps the visibility it was inflated with.
            adView.iconView!!.visibility = View.VISIBLE
        }

        // Show the media view only when there is media content.
        if (nativeAd.mediaContent != null && adView.mediaView != null) {
            // Media is shown only when the ad has media content and the layout has an ad_media
            // view; otherwise any media view is GONE and takes no space.
            adView.mediaView!!.setMediaContent(nativeAd.mediaContent)
            adView.mediaView!!.visibility = View.VISIBLE
        } else {
            adView.mediaView?.visibility = View.GONE
        }

        // Runs last, after every asset view is assigned and filled, binding the ad to this view.
        adView.setNativeAd(nativeAd)

    }

    companion object {
        /**
         * For a "top" position, this drops any entry for the activity's localClassName from the
         * controller's pendingRequests and adds it again; any other position just removes it. The
         * context must be an Activity or the cast throws.
         */
        fun trackActivity(adView: AdRenderer) {
            if (adView.adsModel.adPosition == "top") {
                adView.remoteAdMainController.pendingRequests.remove((adView.context as Activity).localClassName)
                adView.remoteAdMainController.pendingRequests.add((adView.context as Activity).localClassName)
            } else {
                adView.remoteAdMainController.pendingRequests.remove((adView.context as Activity).localClassName)
            }
        }
        /**
         * Same remove-then-add pattern for an ad key in the controller's loadedAds, which is
         * separate from this renderer's own loadedAds list.
         */
        fun trackAdKey(adView: AdRenderer, adKey: String) {
            if (adView.adsModel.adPosition == "top") {
                adView.remoteAdMainController.loadedAds.remove(adKey)
                adView.remoteAdMainController.loadedAds.add(adKey)
            } else {
                adView.remoteAdMainController.loadedAds.remove(adKey)
            }
        }

        /**
         * Returns the window width in dp, truncated. For example, 1080 px at density 2.625 gives
         * 411.43, returned as 411; this value is the width for both adaptive banner sizes.
         */
        fun screenWidthDp(context: Context): Int {
            val displayMetrics = DisplayMetrics()
            val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager

            // The deprecated defaultDisplay.getMetrics call is kept, with its warning suppressed.
            @Suppress("DEPRECATION")
            windowManager.defaultDisplay.getMetrics(displayMetrics)

            val widthPixels = displayMetrics.widthPixels
            val density = displayMetrics.density

            return (widthPixels / density).toInt()
        }


        /**
         * Records the requested type and position, lets adIdTemp override them, applies the
         * enable, visibility and network checks, then starts the matching load. Every early return
         * happens before the container is touched. show_ad_text and show_ad_bg are color strings
         * for the placeholder.
         */
        fun loadAd(
            adView: AdRenderer,
            activityId: String,
            adType: AdType,
            layoutId: Int,
            adPosition: AdPosition,
            adIdTemp: String,
            show_ad_text: String,
            show_ad_bg: String,
            callback: AdCallback,
        ) {
            var adId = adIdTemp
            // Set first, so the comma list below can override them.
            adView.adsModel.adType = adType.name
            adView.adsModel.adPosition = adPosition.name

            // A comma makes adIdTemp a config list, e.g. "ca-app-…, #FF8800, b": the ca-app entry
            // becomes the ad id, the color becomes ctaBackground, and n, b or c overrides adType
            // to Native, Banner or Collapsable. Unrecognized tokens are ignored, and when several
            // tokens match, the last wins.
            if (adIdTemp.contains(',')) {
                val values = adId.split(',')
                // Reset so that a list without a ca-app entry yields an empty ad id instead of the
                // raw list.
                adId = ""
                for ( value  in values) {
                    val trimmed = value.trim()
                    when {
                        trimmed.startsWith("ca-app") -> {
                            adId = trimmed
                        }
                        // Accepts '#' plus at least six characters, so eight-digit colors pass
                        // too. The content is not checked until parseColor in
                        // populateNativeAdView.
                        trimmed.startsWith("#") && trimmed.length>=7 -> {
                            adView.adsModel.ctaBackground = trimmed
                        }
                        trimmed == "n" -> {
                            adView.adsModel.adType ="Native"
                        }
                        trimmed == "b" -> {
                            adView.adsModel.adType ="Banner"
                        }
                        trimmed == "c" -> {
                            adView.adsModel.adType ="Collapsable"
                        }

                    }
                }
            }

            // Stored before the checks below, so the model keeps the parsed id even when loading
            // is skipped.
            adView.adsModel.adId = adId

            val appContext = adView.context
            val sharedPref = appContext.getSharedPreferences("DATA_PREF_EDG", Context.MODE_PRIVATE)
            val adEnable = sharedPref.getString("AD_ENABLED", "").toString()
            // Ads are off only when AD_ENABLED is exactly "false"; a missing key reads as "" and
            // loading continues.
            if (adEnable == "false") return
            val adFrameLayout = adView.container
            if (!adView.adsModel.visible) return

            val connectivityManager =
                appContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val activeNetwork = connectivityManager.activeNetwork

            // A null capabilities result, such as with no usable active network, ends the load.
            val networkCapabilities =
                connectivityManager.getNetworkCapabilities(activeNetwork) ?: return

            // Only cellular, VPN and Wi-Fi count, so an Ethernet-only connection returns here.
            val isNetworkAvailable = when {
                networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> true
                networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN) -> true
                networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> true
                else -> false
            }

            if (!isNetworkAvailable) return

            // The match is exact on "Banner", "Collapsable" or "Native"; any other adType loads
            // nothing.
            if (adView.adsModel.adType == "Banner") {

                adFrameLayout?.removeAllViews()
                adFrameLayout?.visibility = View.VISIBLE
                if (adFrameLayout != null) {
                    adFrameLayout.visibility = View.VISIBLE
                    val showAdTextView = TextView(appContext)
                    val pixels = 50
                    // 50 is in dp and the result is in pixels, e.g. 150 at density 3.0; this is
                    // the placeholder height.
                    val dp = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        pixels.toFloat(),
                        appContext.resources.displayMetrics
                    ).toInt()
                    val textParam: FrameLayout.LayoutParams = FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        dp
                    )
                    textParam.gravity = Gravity.CENTER
                    showAdTextView.layoutParams = textParam
                    showAdTextView.setPadding(0, 0, 0, 0)
                    showAdTextView.text = "Showing AD..."
                    showAdTextView.gravity = Gravity.CENTER
                    showAdTextView.textAlignment = View.TEXT_ALIGNMENT_CENTER
                    // parseColor throws on an invalid color string, and this runs outside the try
                    // below, so the exception reaches loadAd's caller.
                    showAdTextView.setTextColor(Color.parseColor(show_ad_text))
                    showAdTextView.setBackgroundColor(Color.parseColor(show_ad_bg))

                    adFrameLayout.visibility = View.VISIBLE
                    adFrameLayout.removeAllViews()
                    // The container now holds only the placeholder. The AdView is not added here;
                    // it goes to BannerAdListener together with the container.
                    adFrameLayout.addView(showAdTextView)

                    try {
                        val adViewAdMob = AdView(appContext)
                        // Anchored adaptive size for the current orientation, at the full window
                        // width from screenWidthDp.
                        val adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(
                            appContext,
                            screenWidthDp(appContext)
                        )
                        adViewAdMob.setAdSize(adSize)

                        adViewAdMob.adUnitId = adView.adsModel.adId
                        val adRequest = AdRequest.Builder().build()
                        adViewAdMob.adListener = BannerAdListener(
                            adViewAdMob,
                            adFrameLayout,
                            "",
                            adView,
                            activityId,
                            callback,
                        )
                        // loadAd returns at once, and results arrive through the listener.
                        adViewAdMob.loadAd(adRequest)
                    } catch (e: Exception) {
                        // If building or starting the AdView throws, the placeholder is cleared
                        // but the container stays VISIBLE.
                        adFrameLayout.removeAllViews()
                        e.printStackTrace()
                        Log.d("Error", e.toString())


                    }

                }
            } else if (adView.adsModel.adType == "Collapsable") {

                adFrameLayout?.removeAllViews()
                adFrameLayout?.visibility = View.VISIBLE
                if (adFrameLayout != null) {
                    adFrameLayout.visibility = View.VISIBLE
                    // Same 50 dp placeholder as the banner branch.
                    val showAdTextView = TextView(appContext)
                    val pixels = 50
                    val dp = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        pixels.toFloat(),
                        appContext.resources.displayMetrics
                    ).toInt()
                    val textParam: FrameLayout.LayoutParams = FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        dp
                    )
                    textParam.gravity = Gravity.CENTER
                    showAdTextView.layoutParams = textParam
                    showAdTextView.setPadding(0, 0, 0, 0)
                    showAdTextView.text = "Showing AD..."
                    showAdTextView.gravity = Gravity.CENTER
                    showAdTextView.textAlignment = View.TEXT_ALIGNMENT_CENTER
                    showAdTextView.setTextColor(Color.parseColor(show_ad_text))
                    showAdTextView.setBackgroundColor(Color.parseColor(show_ad_bg))

                    adFrameLayout.visibility = View.VISIBLE
                    adFrameLayout.removeAllViews()
                    adFrameLayout.addView(showAdTextView)

                    try {
                        val adViewAdMob = AdView(appContext)
                        // Inline adaptive size at full width, with 60 dp as the maximum height.
                        val adSize = AdSize.getInlineAdaptiveBannerAdSize(
                            screenWidthDp(appContext),
                            60
                        )
                        adViewAdMob.setAdSize(adSize)

                        adViewAdMob.adUnitId = adView.adsModel.adId


                        // The collapsible request is configured through AdMob network extras:
                        // "collapsible" names the anchor edge and "collapsible_request_id" is a
                        // fresh UUID on each load.
                        val extras = Bundle()


                        // Only the exact string "Top" anchors at the top; every other value,
                        // including other casings, gets "bottom".
                        if (adView.adsModel.adPosition == "Top") {
                            extras.putString("collapsible", "top")
                        } else {
                            extras.putString("collapsible", "bottom")
                        }
                        extras.putString("collapsible_request_id", UUID.randomUUID().toString())
                        val adRequest = AdRequest.Builder()
                            .addNetworkExtrasBundle(AdMobAdapter::class.java, extras).build()

                        adViewAdMob.adListener = BannerAdListener(
                            adFrameLayout,
                            adViewAdMob,
                            "",
                            adView,
                            activityId,
                            callback
                        )
                        adViewAdMob.loadAd(adRequest)
                    } catch (e: Exception) {
                        adFrameLayout.removeAllViews()
                        e.printStackTrace()
                        Log.d("Error", e.toString())


                    }

                }


            } else if (adView.adsModel.adType == "Native") {
                adFrameLayout?.removeAllViews()
                adFrameLayout?.visibility = View.VISIBLE
                if (adFrameLayout != null) {
                    adFrameLayout.visibility = View.VISIBLE
                    // A new CoroutineScope on the IO dispatcher, not bound to any lifecycle, so
                    // loadAd returns before the native placeholder appears.
                    CoroutineScope(Dispatchers.IO).launch {
                        // The ad unit used is the one already stored in adsModel, since "" is
                        // passed as adIdTemp.
                        nativeAdLoadCoroutine(
                            adView,
                            show_ad_text,
                            show_ad_bg,
                            layoutId,
                            adFrameLayout,
                            callback,
                            "",
                            activityId
                        )
                    }
                }
            }
        }


    }
}
