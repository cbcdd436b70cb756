/*
 * Coordinates the app's ads: the constructor registers an activity lifecycle tracker with the
 * Application and, outside test mode, starts SDK setup on an IO coroutine. Ad unit ids come from
 * the remote config manager or from the "DATA_PREF_EDG" shared preferences. Native ads go through
 * AdRenderer. App-open ads go through an AppOpenAdManager created lazily inside checkConnectivity.
 * Interstitials come from reserveAds entries, and showInterstitial gates them by a counter.
 * Consent goes through the User Messaging Platform. AdRenderer, AdsInitializer and
 * ActivityLifecycleTracker all receive this controller, so its mutable fields act as shared state.
 */
package ads

import android.app.Activity
import android.app.Application
import android.app.Dialog
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.Window
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import app.camera.AdLogger
import app.task.MultiHandler
import ads.rewarded.RewardedFullScreenCallback
import compat.ChangeSettingsHandler
import com.example.remotead.NativeAdsModel
import com.google.android.ump.ConsentInformation
import com.google.android.ump.UserMessagingPlatform
import com.google.android.ump.ConsentDebugSettings
import com.google.android.ump.ConsentRequestParameters
import com.example.newvoicechanger.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref
import java.util.ArrayList
import java.util.concurrent.atomic.AtomicBoolean

/**
 * context must be the Application, because init casts it to register lifecycle callbacks; any
 * other Context throws ClassCastException during construction.
 */
class RemoteAdMainController(
    val context: Context,
    var testMode: Boolean,
    val remoteValues: Map<String, String>
) {

    /*data*/
    var activity: Activity? = null
    var fragment: Fragment? = null
    var appOpenEnabled = false
    var appOpenHolder: AppOpenAdManager? = null
    var remoteConfig: RemoteConfigManager? = null
    var isLoading = false
    var isShowing = false
    var debugLogging = false
    var reserveNativeAd: AdRenderer? = null
    var listener: ChangeSettingsHandler? = null
    var adRequest: Any? = null
    var prefKey = ""
    var pendingRequests = ArrayList<String>()
    var loadedAds = ArrayList<Any?>()
    /**
     * When this controller is an interstitial's config, showInterstitial skips while the counter
     * is below the threshold. With counter 1 and threshold 3, calls one and two skip (the counter
     * goes 1→2→3), and call three shows an ad and resets the counter to 1.
     */
    var interstitialThreshold = 3
    var interstitialCounter = 1
    var gdprTestId = ""
    var backgroundColor = "#FFFFFF"
    var textColor = "#000000"
    var isPremium = false
    val isTestMode: Boolean get() = testMode
    var isReleaseMode = true
    var useTestAds = false

    lateinit var lifecycleCallbacks: ActivityLifecycleTracker
    /**
     * Layout shown in the non-cancelable dialog that showInterstitial opens just before the
     * interstitial task runs.
     */
    val interstitialLayoutId: Int = R.layout.business_2
    /**
     * Matched by mainKey in findReserveAd; loadAll starts loads for entries whose controller holds
     * no ad.
     */
    val reserveAds = ArrayList<AdInterData>()


    companion object {

        // Does nothing in test mode, or when the key has no non-empty ad unit id in remoteConfig.
        // Every exception is swallowed, so a failed load is never reported to the caller except
        // through adCallback. If no callback is given, an AdCallback with no overrides is used.
        fun loadNativeAd(
            mainController: RemoteAdMainController,
            context: Context,
            key: String,
            container: FrameLayout,
            loadedAdValue: Int,
            adkeyPosition: AdPosition,
            adCallback: AdCallback? = null
        ) {
            val adType = AdType.Native

            val backgroundColor = "".let {
                mainController.backgroundColor.takeIf { color -> color.isEmpty() }
                    ?: mainController.backgroundColor
            }
            val textColor = "".let {
                mainController.textColor.takeIf { color -> color.isEmpty() }
                    ?: mainController.textColor
            }

            try {
                if (!mainController.testMode) {
                    val adUnitId: String? = mainController.remoteConfig?.getValue(key)
                    if (adUnitId.isNullOrEmpty()) return

                    val model = NativeAdsModel()
                    // The renderer gets a model with zero margin, and the caller's container
                    // receives the ad.
                    model.setAdMargin(0)
                    AdRenderer.loadAd(
                            AdRenderer(context, model, container, mainController),
                            key,
                            adType,
                            loadedAdValue,
                            adkeyPosition,
                            adUnitId,
                            textColor,
                            backgroundColor,
                            adCallback ?: object : AdCallback {}
                        )
                }
            } catch (e: Exception) {

            }

        }
    }

    /**
     * Initialization is launched, not awaited, so the constructor returns before AdsInitializer
     * finishes.
     */
    init {
        if (!testMode) {
            CoroutineScope(Dispatchers.IO).launch {
                AdsInitializer(this@RemoteAdMainController).initialize()
            }
        }
        lifecycleCallbacks = ActivityLifecycleTracker(this)
        (context as Application).registerActivityLifecycleCallbacks(lifecycleCallbacks)
    }

    /**
     * Clears both flags; the returned pair is always (false, false).
     */
    fun resetState(): Pair<Boolean, Boolean> {
        isShowing = false
        isLoading = false
        return Pair(false, isLoading)
    }

    /**
     * layoutId is forwarded as the companion's loadedAdValue argument.
     */
    fun loadNativeAd(context: Context, key: String, container: FrameLayout, layoutId: Int, position: AdPosition, adCallback: AdCallback? = null) =
        loadNativeAd(this, context, key, container, layoutId, position, adCallback)

    /**
     * Reads the cached preference, not the remote config; an absent key yields an empty string.
     */
    fun getRemoteValue(key: String): String = getPrefString(key)

    /** The two debug switches of CustomSettingsActivity: (forceShow, toastShow). */
    fun getSwitchStates(): Pair<Boolean, Boolean> {
        // Both switches default to false when they were never written.
        val prefs = context.getSharedPreferences("DATA_PREF_EDG", Context.MODE_PRIVATE)
        return Pair(prefs.getBoolean("forceShow", false), prefs.getBoolean("toastShow", false))
    }

    /** Starts a load for every registered reserve interstitial that holds no ad yet. */
    fun loadAll() {
        // Entries without a controller are skipped, and already loaded ads are not reloaded.
        reserveAds.forEach { entry ->
            entry.interstitialAdsController?.let { if (it.interstitialAd == null) it.loadAd(AdRequest2()) }
        }
    }

    /**
     * Returns the first entry with that key, so later duplicates are ignored; returns null when
     * none match.
     */
    fun findReserveAd(key: String): AdInterData? =
        reserveAds.firstOrNull { it.mainKey == key }

    fun getPrefString(key: String): String {
        val prefs =
            context.getSharedPreferences("DATA_PREF_EDG", Context.MODE_PRIVATE)
        return prefs.getString(key, "").toString()
    }

    /**
     * Reports false in test mode when prefKey is empty, and false when offline. The first time an
     * app-open ad is enabled with a usable stored id, it creates the holder and defers the answer
     * to that holder's load result. In every other case it reports true.
     */
    fun checkConnectivity(callback: Function1<Boolean, Unit?>) {
        if (testMode && prefKey == "") {
            callback.invoke(false)
            return
        }
        val connectivityManager = context.getSystemService(
            Context.CONNECTIVITY_SERVICE
        ) as ConnectivityManager

        val network = connectivityManager.activeNetwork
        val capabilities = connectivityManager.getNetworkCapabilities(network)
        // Only cellular, VPN or Wi-Fi count; a null capabilities object, as with no active
        // network, counts as disconnected.
        val isConnected =
            capabilities?.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) == true ||
                    capabilities?.hasTransport(NetworkCapabilities.TRANSPORT_VPN) == true ||
                    capabilities?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) == true
        if (!isConnected) {
            callback.invoke(false)
            return
        }
        val appOpenId = getPrefString(prefKey)
        if (appOpenEnabled && appOpenHolder == null) {
            // The stored id must be non-empty and contain no backslash before a holder is built
            // from it.
            if (appOpenId.isNotEmpty() && appOpenId.length > 0 && !appOpenId.contains(
                    "\\",
                    false
                )
            ) {

                val appOpenId = getPrefString(prefKey)
                appOpenHolder = AppOpenAdManager().apply {
                    context= this@RemoteAdMainController.context
                    adUnitId = appOpenId
                }
                // The return stops the method from also sending true, so the callback fires once,
                // with the load result.
                appOpenHolder!!.loadAd { callback(it) }
                return
            }
        }
        callback.invoke(true)
    }

    /**
     * Loads a spare native ad under the "RESERVE_NATIVE" key. One renderer, with no container, is
     * created on first use and reused by later preloads. The load itself runs in
     * nativeAdLoaderCoroutine on an IO coroutine, and any exception is swallowed.
     */
    fun preloadNativeAd() {
        val callback = object : AdCallback {}
        try {
            if (!testMode) {
                val adUnitId: String? = remoteConfig?.getValue("RESERVE_NATIVE")
                if (adUnitId.isNullOrEmpty()) return
                if (reserveNativeAd == null) {
                    reserveNativeAd =
                        AdRenderer(
                            context,
                            NativeAdsModel(),
                            null,
                            this
                        )
                }
                reserveNativeAd?.let { renderer ->
                    CoroutineScope(Dispatchers.IO).launch {
                        nativeAdLoaderCoroutine(
                            renderer,
                            adUnitId,
                            callback
                        )
                    }
                }
            }
        } catch (e: Exception) {

        }
    }

    /**
     * Output appears only when debugLogging is on, and it is always tagged as an interstitial log.
     */
    fun logMessage(msg: String) {
        if (debugLogging) {
            AdLogger(context, 1).e(msg,AdType2.Interstitial)
        }
    }

    /**
     * Without a holder, checkConnectivity may create and load one. If holder.enabled is set or no
     * ad is loaded, it reports false and requests a fresh load. Otherwise it shows the ad when
     * shown is false, or clears shown and reports true without showing anything.
     */
    fun showAppOpenAd(activity: Activity) {
        if (testMode) return
        val holder = appOpenHolder
        if (holder == null) {
            checkConnectivity(
                callback = AdRequest2()
            )
        } else {
            val callback = AdRequest2()
            if (holder.enabled || holder.appOpenAd == null) {
                callback.invoke(false)
                Log.d("APP_OPEN", "send for load")
                holder.loadAd(AdRequest2())
                return
            }

            if (!holder.shown) {
                holder.appOpenAd!!.setFullScreenContentCallback(
                    RewardedFullScreenCallback(
                        holder,
                        2,
                        callback
                    )
                )
                holder.appOpenAd!!.show(activity)
            } else {
                holder.shown = false
                callback.invoke(true)
            }
        }
    }

    /**
     * Always forces EEA debug geography with the fixed test device ids, adding gdprTestId when
     * set. After the info update succeeds, the form is shown only if required, and the callback
     * gets true when no form error occurs. If the update fails, the callback gets false.
     */
    fun requestConsent(
        activity: Activity,
        callback: Function1<Boolean, Unit?>,
    ) {
        val safeGdpr = MultiHandler(22, false)
        val flag = AtomicBoolean(false)
        //****LOCAL TESTING***//
        val holder = ConsentCallbackHolder(0, callback)
        val params = if (gdprTestId.isNotEmpty()) {
            ConsentDebugSettings.Builder(activity)
                .setDebugGeography(ConsentDebugSettings.DebugGeography.DEBUG_GEOGRAPHY_EEA)
                .addTestDeviceHashedId("0F5F0E9928CC40F0805E40C027D1516E")
                .addTestDeviceHashedId("A9A56BCAA117AEE7013608BC076D8663")
                .addTestDeviceHashedId(gdprTestId)
                .build()

        } else {
            ConsentDebugSettings.Builder(activity)
                .setDebugGeography(ConsentDebugSettings.DebugGeography.DEBUG_GEOGRAPHY_EEA)
                .addTestDeviceHashedId("0F5F0E9928CC40F0805E40C027D1516E")
                .addTestDeviceHashedId("A9A56BCAA117AEE7013608BC076D8663")
                .build()

        }


        // Requests are marked as not under the age of consent.
        val request: ConsentRequestParameters = ConsentRequestParameters.Builder().setConsentDebugSettings(params).setTagForUnderAgeOfConsent(false)
            .build()

        val consentInformation: ConsentInformation = UserMessagingPlatform.getConsentInformation(activity)
        safeGdpr.target = consentInformation

        consentInformation.requestConsentInfoUpdate(
            activity,
            request,
            { UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity) { formError -> holder.invoke(formError == null) } },
            { holder.invoke(false) })

    }

    /**
     * The listener receives onAdFinished(false) when the "RESERVE_INTERSTITIAL" entry or its
     * controller is missing, when config is in test mode, when the counter is below the threshold,
     * when no ad is loaded, or when an exception occurs. Otherwise a transparent dialog is shown,
     * the counter resets, and InterstitialTask runs on the main thread 500 ms later.
     */
    fun showInterstitial(
        context: Context,
        listener: ChangeSettingsHandler
    ) {
        val item = findReserveAd("RESERVE_INTERSTITIAL")
        val ability = item?.interstitialAdsController
        if (ability == null) {
            listener.onAdFinished(false)
            return
        }
        val config = ability.config
        if (config?.testMode == true) {
            listener.onAdFinished(false)
            return
        }
        // This cast sits outside the try, so a non-Activity context throws to the caller instead
        // of reaching onAdFinished.
        val activity = context as Activity
        val key = ability.adKey

        try {
            // If config is null, the !! throws inside the try, so the catch reports false and may
            // schedule a retry.
            if (config!!.interstitialCounter < config.interstitialThreshold) {
                listener.onAdFinished(false)
                if (config.debugLogging) {
                    AdLogger(context, 1).e(
                        (key + " Moved to next activity without ad due to : counter not reached : value = " + config.interstitialCounter).toString(),
                        AdType2.Interstitial
                    )
                }
                ++config.interstitialCounter
                return
            }
            val interstitial = ability.interstitialAd
            if (interstitial != null) {
                // The dialog is wrapped in a reference holder so that InterstitialTask receives
                // the same dialog instance.
                val dialog = Ref.ObjectRef<Dialog?>()
                dialog.element = Dialog(activity).apply {
                    requestWindowFeature(Window.FEATURE_NO_TITLE)
                    setContentView(config.interstitialLayoutId)
                }
                dialog.element!!.window?.apply {
                    setBackgroundDrawableResource(android.R.color.transparent)
                }
                dialog.element!!.setCancelable(false)
                dialog.element!!.show()

                config.interstitialCounter = 1
                Handler(Looper.getMainLooper())
                    .postDelayed(
                        InterstitialTask(1, ability, listener, activity, context, dialog, true),
                        500L
                    )
            } else {
                listener.onAdFinished(false)
                config.logMessage(key + " Ad not ready or loaded")
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
            listener.onAdFinished(false)
            // Each failure schedules a reload 2 s later while attempts are below maxRetries. For
            // example, with maxRetries 3, failures at attempts 0, 1 and 2 retry, and the reload
            // raises attempts to 3, after which no further retry is scheduled.
            if (ability.retryEnabled && ability.loadAttempts < ability.maxRetries) {
                Handler(Looper.getMainLooper())
                    .postDelayed({

                        ability.loadAttempts++;
                        ability.loadAd(AdRequest2())
                    }, 2000L)
            }
            if (config != null && config.debugLogging) {
                AdLogger(context, 1).e(
                    (key + " Ad Failed with Exception => " + ex.message).toString(),
                    AdType2.Interstitial
                )
            }
        }
    }

}
