/*
 * Keeps App.currentActivity pointing at the most recently created or resumed activity. It logs
 * creation, destruction and, while consent has not been given, resumption; the other callbacks do
 * nothing.
 */
package ads.rewarded

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.util.Log
import com.example.newvoicechanger.Ads.App

class ActivityTracker : Application.ActivityLifecycleCallbacks {
    override fun onActivityCreated(activity: Activity, bundle: Bundle?) {
        App.currentActivity = activity
        Log.e("TAG", "Activity Created  " + activity.localClassName)
    }

    override fun onActivityDestroyed(activity: Activity) {
        Log.e("TAG", "Activity Destroyed  " + activity.localClassName)
    }

    override fun onActivityPaused(activity: Activity) {}
    /**
     * Resume also sets currentActivity, so coming back to an earlier activity replaces whichever
     * one was created after it.
     */
    override fun onActivityResumed(activity: Activity) {
        App.currentActivity = activity
        if (!App.consentGiven) {
            Log.e("TAG", "Activity RESUMED  " + activity.localClassName)
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, bundle: Bundle) {}
    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
}
