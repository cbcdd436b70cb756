/*
 * Decides what the splash screen does on resume. Nothing happens while it is paused, and a
 * returning user navigates on at once. Otherwise the countdown is cancelled, the interstitial
 * counter is set to its threshold, and the loading ad is tried or the screen navigates.
 */
package app.audio.recheck

import com.example.newvoicechanger.Activities.SplashActivity
import com.example.newvoicechanger.Ads.App
import app.task.MultiHandler

suspend fun SplashResumeCoroutine(activity: SplashActivity) {
    if (!activity.isPaused) {
        if (!activity.isReturningUser) {
            activity.timer?.cancel()
            (activity.application as App).adConfig?.interstitialCounter =
                (activity.application as App).adConfig?.interstitialThreshold ?: return SplashActivity.navigateNext(activity)
            activity.loadingJob?.let {
                it.tryShowAd(listener = MultiHandler(activity, 27))
            } ?: SplashActivity.navigateNext(activity)
        } else {
            SplashActivity.navigateNext(activity)
        }
    }
}
