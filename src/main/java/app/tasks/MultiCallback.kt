/*
 * Bundles three callback roles in one class, and the constructor integer picks the behaviour at
 * each call. As a task listener, kind 12 takes a successful, non-empty string result and
 * subscribes Firebase Messaging to TOPIC, attaching a kind 13 instance that logs the outcome. Kind
 * 14 makes the same subscription without a listener, and other kinds only log. As an insets
 * listener, it copies the insets of type mask 7 into the view's padding. As a continuation, it
 * maps kind 17 to 403 and every other kind to -1.
 */
package app.tasks

import android.util.Log
import android.view.View
import androidx.core.graphics.Insets
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import com.example.remotead.LogsActivity
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.messaging.FirebaseMessaging

/** Shared implementation of several callback interfaces; [kind] selects the behaviour. */
class MultiCallback(val kind: Int) : OnCompleteListener<String>, OnApplyWindowInsetsListener, Continuation<Any?, Any?> {
    override fun then(task: Task<Any?>): Any? {
        return when (kind) {
            17 -> 403
            else -> -1
        }
    }
    override fun onApplyWindowInsets(view: View, windowInsets: WindowInsetsCompat): WindowInsetsCompat {
        val debugPreviewSurfaceView: Int = LogsActivity.defaultValue
        val id: Insets = windowInsets.getInsets(7)
        view.setPadding(id.left, id.top, id.right, id.bottom)
        // The same insets object goes back unchanged, so this listener consumes nothing.
        return windowInsets
    }
    override fun onComplete(task: Task<String>) {
        when (kind) {
            12 -> {
                if (task.isSuccessful) {
                    // A null result and an empty string both skip the subscription.
                    val sent: CharSequence? = task.result as CharSequence?
                    if (sent != null) {
                        if (sent.length != 0) {
                            Log.e("NotificationData", "subscribe")
                            Log.d("Adfaid", "release2")

                                                        // The kind 13 listener only logs success or failure
                                                        // and never reads the Void result.
                                                        FirebaseMessaging.getInstance().subscribeToTopic(TOPIC)
                                .addOnCompleteListener(MultiCallback(13) as OnCompleteListener<Void>)

                        }
                    }
                }
            }
            13 -> {
                Log.d("Adfaid", if (task.isSuccessful) "Subscribed" else "Subscribe failed")
            }
            14 -> {
                if (task.isSuccessful) {
                    val sent: CharSequence? = task.result as CharSequence?
                    if (sent != null) {
                        if (sent.length != 0) {
                            Log.e("NotificationData", "subscribe")

                            FirebaseMessaging.getInstance().subscribeToTopic(TOPIC)

                        }
                    }
                }
            }
            else -> {
                Log.e("TAG", "showRateApp:Launch Complete ")
            }
        }
    }

    companion object {
        /** The FCM topic kinds 12 and 14 subscribe to (its name was lost with the missing continuation). */
        private const val TOPIC = "all"
    }
}
