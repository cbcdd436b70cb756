/*
 * Callback pair that drives splash startup. The mode-1 instance logs a start event, sets consent
 * values on the ad SDKs and asks remote config to fetch, passing a mode-0 instance as the
 * completion callback. The mode-0 instance stops the current countdown and runs its setup only
 * once, guarded by the loadingStarted and isPending flags. That setup makes the progress bar
 * determinate, posts the finish runnable and starts a fresh countdown. When the ad config's
 * activity is the splash screen, it also starts the open-ad and interstitial loading.
 */
package app.audio.recheck

import androidx.lifecycle.lifecycleScope
import com.example.newvoicechanger.Activities.SplashActivity
import com.example.newvoicechanger.Ads.App
import com.google.ads.mediation.inmobi.InMobiConsent
import com.inmobi.sdk.InMobiSdk
import com.mbridge.msdk.MBridgeSDK
import com.mbridge.msdk.out.MBridgeSDKFactory
import com.vungle.ads.VunglePrivacySettings
import kotlinx.coroutines.launch
import org.json.JSONException
import org.json.JSONObject
import analytics.Analytics
import app.util2.hasInternetCapability

class SplashCallback private constructor(
    private val mode: Int,
    private val timer: SplashCountdown,
    private val activity: SplashActivity
) : (Boolean) -> Unit {

    /**
     * The public constructors differ only in argument order, which selects the mode: timer first
     * gives 0, activity first gives 1.
     */
    constructor(timer: SplashCountdown, activity: SplashActivity) : this(0, timer, activity)
    constructor(activity: SplashActivity, timer: SplashCountdown) : this(1, timer, activity)

    override fun invoke(configLoaded: Boolean) {
        when (mode) {
            0 -> {
                timer.cancel()
                // Both flags stop a second call, such as a repeated fetch result, from running the
                // setup again; the timer is still cancelled each time.
                if (!activity.loadingStarted) {
                    activity.loadingStarted = true
                    if (!activity.isPending) {
                        activity.isPending = true
                        activity.binding.progressBar.isIndeterminate = false

                        val networkAvailable = activity.hasInternetCapability()
                        // The delay is the timeout spread over maxProgress steps, for example 8000
                        // / 100 = 80 ms, with integer division dropping any remainder. Without
                        // network a fixed 16 ms is used.
                        activity.progressDelayMs = if (networkAvailable) {
                            activity.splashTimeoutMs / activity.maxProgress
                        } else {
                            16L
                        }
                        activity.binding.progressBar.max = activity.maxProgress
                        activity.handler.postDelayed(
                            activity.finishRunnable,
                            activity.progressDelayMs
                        )
                        // Replaces the countdown cancelled above; SplashResumeCoroutine cancels
                        // this new one through activity.timer.
                        activity.timer = SplashCountdown(activity, 0)
                        activity.timer?.start()
                        if ((activity.application as App).adConfig?.activity is SplashActivity) {
                            val adConfig = (activity.application as App).adConfig
                            adConfig?.checkConnectivity(NoOpBooleanCallback)
                            App.sessionState?.showOpenAd()
                            App.sessionState?.preloadOpenAd()
                            // Both interstitial loaders run in the activity's lifecycle scope, so
                            // they are cancelled when it is destroyed.
                            activity.lifecycleScope.launch {
                                SplashInterstitialCoroutine(
                                    activity
                                ).run(this)
                            }
                            activity.lifecycleScope.launch {
                                ReserveInterstitialCoroutine(
                                    activity
                                ).run(this)
                            }
                        }
                    }
                }
            }

            else -> {
                Analytics.logEvent("App_Start_wthNet", "App_Start_wthNet")

                val mBridgeSDK: MBridgeSDK = MBridgeSDKFactory.getMBridgeSDK()
                // The consent and privacy values are constants set on each SDK before the config
                // fetch starts.
                mBridgeSDK.setConsentStatus(activity, 1)
                mBridgeSDK.setDoNotTrackStatus(false)
                VunglePrivacySettings.setGDPRStatus(true, "v1.0.0")
                VunglePrivacySettings.setCCPAStatus(true)
                val consent = JSONObject()
                try {
                    consent.put(InMobiSdk.IM_GDPR_CONSENT_AVAILABLE, true)
                    consent.put("gdpr", "1")
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
                InMobiConsent.updateGDPRConsent(consent)

                (activity.application as App).adConfig?.remoteConfig?.fetchRemoteConfig(
                    SplashCallback(timer, activity)
                )
            }
        }
    }
}
