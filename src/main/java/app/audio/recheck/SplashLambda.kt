/*
 * Bundles several splash-screen actions into one no-argument function selected by modeId. Mode 0
 * inflates the splash layout and builds an ActivitySplashBinding from its child views; modes 1 to
 * 4 open the next screen, mode 5 calls goNext, and any other mode installs the default shared
 * preferences and returns the subscription flag. Callers cast the Any? result to what their mode
 * returns.
 */
package app.audio.recheck

import android.content.SharedPreferences
import androidx.preference.PreferenceManager
import android.util.Log
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.bindings.ActivitySplashBinding
import app.fonts.TypefaceHelper
import prefs.AppPreferences
import com.example.newvoicechanger.Activities.SplashActivity
import com.example.newvoicechanger.R

class SplashLambda(
    val activity: SplashActivity,
    val modeId: Int,
) : Function0<Any?> {

    override fun invoke(): Any? {
        when (modeId) {
            0 -> {
                val layoutInflater = activity.layoutInflater
                // Inflated with no parent and not attached, so the returned view is standalone.
                val view: View = layoutInflater.inflate(R.layout.activity_splash, null, false)
                // Tracks the id of the required child view being looked up, for the error message.
                var missingId = 2131361984
                // Each lookup runs only after the previous one succeeded, and missingId is set
                // just before it, so on failure it names the first view that was not found.
                val changerTxt = TypefaceHelper.findViewByIdRecursive(2131361984, view) as AppCompatTextView?
                if (changerTxt != null) {
                    missingId = 2131362236
                    val icon = TypefaceHelper.findViewByIdRecursive(2131362236, view) as AppCompatImageView?
                    if (icon != null) {
                        // A root that is not a ConstraintLayout throws ClassCastException here
                        // rather than the missing-view error.
                        val root = view as ConstraintLayout
                        missingId = 2131362735
                        val progressBar = TypefaceHelper.findViewByIdRecursive(2131362735, view) as ProgressBar?
                        if (progressBar != null) {
                            missingId = 2131363001
                            // This view is only required to exist; it is not passed to the
                            // binding.
                            if ((TypefaceHelper.findViewByIdRecursive(2131363001, view) as TextView?) != null) {
                                missingId = 2131362994
                                val labelText = TypefaceHelper.findViewByIdRecursive(2131362994, view) as AppCompatTextView?
                                if (labelText != null) {
                                    missingId = 2131363050
                                    val voiceTxt = TypefaceHelper.findViewByIdRecursive(2131363050, view) as AppCompatTextView?
                                    if (voiceTxt != null) {
                                        return ActivitySplashBinding(root, changerTxt, icon, progressBar, labelText, voiceTxt)
                                    }
                                }
                            }
                        }
                    }
                }
                // Only reached when some lookup returned null.
                val resourceName = view.resources.getResourceName(missingId)
                throw NullPointerException("Missing required view with ID: " + resourceName)
            }
            1, 2, 3, 4 -> {
                SplashActivity.openNextScreen(activity)
                return Unit
            }
            5 -> {
                Log.e("TAG", "go call: 3")
                SplashActivity.goNext(activity)
                return Unit
            }
            else -> {
                val activityContext = activity
                val preferences: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(activityContext)
                AppPreferences.preferences = preferences
                // A key that was never written yields false, so a fresh install reports no
                // subscription.
                return preferences.getBoolean("SUBSCRIPTION_DONE", false)
            }
        }
    }
}
