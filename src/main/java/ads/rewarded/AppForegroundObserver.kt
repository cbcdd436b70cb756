/*
 * Sets App.initialized to true while the observed lifecycle is started and to false after it
 * stops; AppAdController checks this flag before scheduling a rewarded show. On each start it
 * decides whether to call showAppOpenAd on app.adConfig. The decision uses the activity stored in
 * adConfig rather than App.currentActivity. Fragment screens and activity screens are filtered
 * against different lists held in adConfig.
 */
package ads.rewarded

import android.util.Log
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.example.newvoicechanger.Activities.SplashActivity
import com.example.newvoicechanger.Ads.App
import com.google.android.gms.ads.AdActivity

class AppForegroundObserver(val app:App):
    DefaultLifecycleObserver {
    override fun onStart(owner: LifecycleOwner) {
        App.initialized = true
        Log.e("TAG", "App Start ")

        // Nothing happens if adConfig or its activity is null.
        app.adConfig?.let {

            it.activity?.let {activity->

                if (!(activity is AdActivity)) {

                    // When a fragment is set, the activity-name checks are skipped: the ad shows
                    // unless loadedAds contains the fragment's simple class name, and a null
                    // loadedAds counts as not containing it.
                    if (it.fragment != null) {
                        if (it.loadedAds?.contains(it.fragment?.javaClass?.simpleName) == true) {
                        } else {
                            app.adConfig?.showAppOpenAd(activity)
                        }
                    } else if (activity !is SplashActivity) {
                        // Skip activities that belong to ad networks
                        if (activity is AdActivity || activity.localClassName.contains("AdActivity")
                            || activity.localClassName.contains("InterstitialAdActivity")
                            || activity.localClassName.contains("FullScreenAdActivity")
                            || activity.localClassName.contains("MTGAdSplashActivity")
                            || activity.localClassName.contains("MBBaseActivity")
                            || activity.localClassName.contains("MTGADActivity")
                            || activity.localClassName.contains("InMobiAdActivity")
                            || activity.localClassName.contains("InMobiInterstitialActivity")
                            || activity.localClassName.contains("AppLovinInterstitialActivity")
                            || activity.localClassName.contains("AppLovinRewardedVideoActivity")
                            || activity.localClassName.contains("VungleActivity")
                        ) {
                        } else {
                            // Activities reaching this branch are neither the splash screen nor
                            // one whose localClassName contains any listed name. Matching is by
                            // substring, so any name containing AdActivity is skipped.
                            Log.e(
                                "TAG",
                                "App Start " + app.adConfig?.activity?.localClassName
                            )
                            // A localClassName listed in pendingRequests suppresses the ad, while
                            // a null pendingRequests does not.
                            if (app.adConfig?.pendingRequests?.contains(activity.localClassName) ==
                                true
                            ) {
                            } else {
                                app.adConfig?.showAppOpenAd(activity)
                            }
                        }
                    }
                }
            }
        }

    }

    override fun onStop(owner: LifecycleOwner) {
        // Cleared on stop, so bindClickView schedules no delayed show until the next start sets it
        // again.
        App.initialized = false
    }
}
