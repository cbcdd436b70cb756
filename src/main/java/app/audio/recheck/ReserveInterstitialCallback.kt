/*
 * Handles the reserve interstitial's load result on the splash screen: only a loaded Interstitial
 * marks it loaded, and only the first such result before waiting finishes moves the splash on.
 */
package app.audio.recheck

import android.util.Log
import app.util2.runDelayed
import com.example.newvoicechanger.Activities.SplashActivity

class ReserveInterstitialCallback(
    val activity: SplashActivity,
) : Function2<String, Boolean, Unit> {

    override fun invoke(adType: String, isLoaded: Boolean) {
        Log.d("TAG", "Reserve CallBack: ")
        if (adType == "Interstitial" && isLoaded) {
            activity.reserveLoaded = true
            if (!activity.reserveShown && !activity.finishedWaiting && !activity.finishedWaiting) {
                Log.d("TAG", "Reserve Show: ")
                activity.reserveShown = true
                // Clearing pending handler work leaves the delayed SplashLambda mode 2 as the next
                // step.
                activity.handler.removeCallbacksAndMessages(null)
                activity.animateProgress()
                runDelayed(500L) { SplashLambda(activity, 2)() }
            }
        }
    }
}
