/*
 * Keeps RemoteAdMainController.activity pointing at the app's current activity through
 * application-wide lifecycle callbacks; only create, resume and destroy change it.
 */
package ads

import android.app.Activity
import android.app.Application
import android.os.Bundle

/** Keeps the controller's current activity: set on create and resume, cleared on destroy. */
class ActivityLifecycleTracker(private val controller: RemoteAdMainController) : Application.ActivityLifecycleCallbacks {
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        controller.activity = activity
    }

    override fun onActivityStarted(activity: Activity) {}

    override fun onActivityResumed(activity: Activity) {
        controller.activity = activity
    }

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {
        // The identity check means a destroyed activity clears the field only while it is still
        // the one held, so a newer resumed activity stays in place.
        if (controller.activity === activity) controller.activity = null
    }
}
