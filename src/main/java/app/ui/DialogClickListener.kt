/*
 * Handles clicks in the rating dialog. The listener's kind picks the action: kinds 0 to 4 apply
 * ratings 1 to 5, kind 5 dismisses the dialog, and any other kind runs the send action. The send
 * action dismisses the dialog and disables the send button, then opens either the feedback screen
 * or the store listing. A DelayedRunnable posted one second later restores the button. The store
 * path also writes IS_RATE as false to the default shared preferences.
 */
package app.ui

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.preference.PreferenceManager
import prefs.AppPreferences
import com.example.newvoicechanger.Activities.CommonSetting.FeedBackActivity
import com.example.newvoicechanger.R

internal class DialogClickListener(val dialog: RatingDialog, val kind: Int) : View.OnClickListener {

    private fun onOneStar() {
        dialog.applyRating(1)
    }

    private fun onTwoStar() {
        dialog.applyRating(2)
    }

    private fun onThreeStar() {
        dialog.applyRating(3)
    }

    private fun onFourStar() {
        dialog.applyRating(4)
    }

    private fun onFiveStar() {
        dialog.applyRating(5)
    }

    private fun onClose_MARITIME() {
        dialog.dismiss()
    }

    private fun onRATE() {
        val hostContext = dialog.ctx
        // The button's current label decides the path: if it equals send_feedback, the feedback
        // screen opens; any other label sends the user to the store.
        if (dialog.sendBtn.text == hostContext.getString(R.string.send_feedback)) {
            dialog.dismiss()
            // The button is made unclickable so a second tap cannot start another activity before
            // the delayed runnable restores it.
            dialog.sendBtn.isClickable = false
            val mainActivity = Intent(hostContext, FeedBackActivity::class.java)
            hostContext.startActivity(mainActivity)
            // Looper.myLooper() is non-null here because click callbacks arrive on the main
            // thread. The !! would throw if this ran on a thread without a looper.
            val handler = Handler(Looper.myLooper()!!)
            handler.postDelayed(DelayedRunnable(dialog, 1), 1000L)
        } else {
            dialog.dismiss()
            dialog.sendBtn.isClickable=(false)
            try {
                hostContext.startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=PLACEHOLDER_APP_ID")
                    )
                )
            } catch (e: ActivityNotFoundException) {
                // If no app handles the market: scheme, the same listing opens as a web page
                // instead.
                hostContext.startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=PLACEHOLDER_APP_ID")
                    )
                )
            } finally {
                // The finally block posts the re-enable task whether or not a launch succeeded. If
                // the web fallback also throws, the task is still posted before the exception
                // propagates.
                val handler = Handler(Looper.myLooper()!!)
                handler.postDelayed(DelayedRunnable(dialog, 0), 1000L)
            }
            val prefs = PreferenceManager.getDefaultSharedPreferences(hostContext)
            // The preferences and the editor are stored in AppPreferences' shared fields, so other
            // code reading those fields sees these instances.
            AppPreferences.preferences = prefs
            val editor = prefs.edit()
            AppPreferences.editor = editor
            // apply() writes asynchronously. This line is reached only when neither launch threw.
            editor.putBoolean("IS_RATE", false).apply()
        }
    }

    override fun onClick(v: View?) {
        // The rating is kind + 1, so kind 2, for example, applies a 3-star rating.
        when (kind) {
            0 -> onOneStar()
            1 -> onTwoStar()
            2 -> onThreeStar()
            3 -> onFourStar()
            4 -> onFiveStar()
            5 -> onClose_MARITIME()
            else -> onRATE()
        }
    }
}
