/*
 * Loads and shows interstitial ads for one ad key, using RemoteAdMainController for the ad unit
 * ID, the test and release flags, and a show counter. loadAd starts an asynchronous load, and
 * AdLoadCallback writes its result back into interstitialAd and loadAttempts. tryShowAd shows only
 * once interstitialCounter reaches interstitialThreshold; it opens an optional loading dialog and
 * posts an InterstitialTask that hands events to FullScreenCallback. Those callbacks clear the ad
 * once shown and may call loadAd again, so loading and showing alternate through the shared
 * interstitialAd field.
 */
package ads

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Handler
import android.os.Looper
import android.view.Window
import app.camera.AdLogger
import compat.ChangeSettingsHandler
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.interstitial.InterstitialAd
import kotlin.jvm.internal.Ref

class InterstitialManager(
    val context: Context,
    val adKey: String,
    val config: RemoteAdMainController?,
    val reloadOnDismiss: Boolean = true,
    val retryEnabled: Boolean = false,
    val maxRetries: Int = 3
) {

    /**
     * Set by AdLoadCallback on success and cleared on load failure or once shown; a non-null value
     * means tryShowAd has an ad ready.
     */
    var interstitialAd: InterstitialAd? = null
    /**
     * Counts load calls since the last successful load and is checked against maxRetries before
     * each retry.
     */
    var loadAttempts = 0

    /** Preload an interstitial ad */
    fun loadAd(isInterstitialLoaded: (Boolean) -> Unit) {
        // In test mode, and also when adUnitId is null, ads are disabled, there is no usable
        // network, or the ID is empty, the method returns without ever calling
        // isInterstitialLoaded.
        if (config != null && config.isTestMode) return

        var adUnitId = config?.getPrefString(adKey)

        // Only a stored AD_ENABLED of exactly "false" blocks loading; a missing key reads as the
        // default empty string and lets the load go ahead.
        if (adUnitId != null) {
            // Ads must not be disabled in the stored preferences
            if (context.getSharedPreferences("DATA_PREF_EDG", Context.MODE_PRIVATE)
                    .getString("AD_ENABLED", "").toString() != "false"
            ) {
                val connectivityManager =
                    context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                val networkCapabilities =
                    connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
                // Only cellular, VPN or Wi-Fi transports on the active network count as connected;
                // any other transport, or no active network, skips the load.
                if (networkCapabilities != null && (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                            || networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)
                            || networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI))
                ) {
                    // Outside release mode with useTestAds set, the stored ID is replaced by the
                    // fixed ad unit ID below.
                    if (!config?.isReleaseMode!!) {
                        if (config?.useTestAds!!) {
                            adUnitId = "ca-app-pub-3940256099942544/1033173712"
                        }
                    }

                    if (adUnitId.isNotEmpty()) {
                        val adRequest = AdRequest.Builder().build()
                        try {
                            InterstitialAd.load(context, adUnitId, adRequest, AdLoadCallback(this, isInterstitialLoaded))

                            // Counted only if load returns without throwing; the load result
                            // arrives later in AdLoadCallback.
                            loadAttempts++
                        } catch (e: Exception) {
                            e.printStackTrace()
                            isInterstitialLoaded(false)
                            config?.let {
                                if (it.debugLogging)
                                    AdLogger(context, 1).log(
                                        "$adKey Load Failed: ${e.message}",
                                        AdType2.Interstitial
                                    )
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Forces a show attempt: setting the counter to the threshold makes the counter check in
     * tryShowAd pass on this call.
     */
    fun showAdWithCounter(listener: AdCallback) {
        if (config != null && config.isTestMode) {
            listener.onAdFinished(false)
        } else {
            if (config != null) {
                config.interstitialCounter = config.interstitialThreshold
            }
            tryShowAd(true, listener = listener)
        }
    }

    fun tryShowAd(showDialog: Boolean = true, listener: AdCallback?) {
        if (config != null && config.isTestMode) {
            listener?.onAdFinished(false)
        } else {
            val activity = context as Activity
            try {
                // Example with threshold 3 and the counter starting at 1: the first two calls
                // report false and raise the counter to 2, then 3. The third call passes, shows
                // the ad, and resets the counter to 1.
                if (config?.interstitialCounter!! >= config?.interstitialThreshold!!) {
                    if (interstitialAd != null) {
                        val dialogRef = Ref.ObjectRef<Dialog?>()
                        if (showDialog) {
                            val dialog = Dialog(activity)
                            dialogRef.element = dialog
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                            dialog.setContentView(config?.interstitialLayoutId!!)
                            if (dialog.window != null) {
                                dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
                            }
                            dialog.setCancelable(false)
                            dialog.show()
                        }
                        config?.interstitialCounter = 1
                        // The task runs on the main looper 500 ms after the dialog is shown, and
                        // it attaches FullScreenCallback before showing the ad.
                        Handler(Looper.getMainLooper()).postDelayed(
                            InterstitialTask(0, this, listener, activity, context, dialogRef, showDialog),
                            500
                        )
                    } else if (config?.getPrefString(adKey) != "" && config != null && adKey != "RESERVE_INTERSTITIAL") {
                        // If no ad is loaded but the stored ID is non-empty and the key is not
                        // RESERVE_INTERSTITIAL, the show is handed to the config along with the
                        // listener.
                        config.showInterstitial(context, ChangeSettingsHandler(listener, 20))
                    } else {
                        listener?.onAdFinished(false)
                        config?.logMessage("$adKey Ad not ready or loaded")
                    }
                } else {
                    listener?.onAdFinished(false)
                    if (config?.debugLogging == true) {
                        AdLogger(context, 1)
                            .log(
                                "$adKey Moved to next activity without ad due to : counter not reached : value = ${config.interstitialCounter}",
                                AdType2.Interstitial
                            )
                    }
                    if (config?.interstitialCounter != null && config != null) {
                        config.interstitialCounter = config.interstitialCounter!! + 1
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                listener?.onAdFinished(false)
                // Any exception here reports false and, while loadAttempts is below maxRetries,
                // schedules a preload after 2000 ms.
                if (retryEnabled && loadAttempts < maxRetries) {
                    Handler(Looper.getMainLooper()).postDelayed({ preloadAd(this) }, 2000)
                }
                config?.let {
                    if (it.debugLogging)
                        AdLogger(context, 1).log(
                            "$adKey Ad Failed with Exception => ${e.message}",
                            AdType2.Interstitial
                        )
                }
            }
        }
    }

    companion object {
        fun preloadAd(interstitialAdManager: InterstitialManager) {
            interstitialAdManager.loadAd(AdRequest2())
        }
    }
}
