// Left out of the build: parts of app/tts/BackgroundTask.kt (first commit) that serve other libraries' roles
// (their types exist nowhere and no job reaches them). Kept here for reference; not compiled.

import com.google.android.gms.tasks.TaskCompletionSource
import com.inmobi.media.A4_2
import com.inmobi.media.Y1_2
import com.inmobi.media.w6_2
import com.inmobi.media.y6_2
import notifications.NotificationHelper
import storage.PreferenceStore
import utils.hideView

    /**
     * Kind 1 stores the context as first and the completion source as second, and the when below
     * casts them back in that order.
     */
    constructor(context: Context, flag: Boolean, source: TaskCompletionSource<*>) :
        this(1, context, source, flag)

    constructor(d: String, flag: Boolean, c: A4_2) :
        this(2, c, d, flag)


            1 -> {
                val context = first as Context
                @Suppress("UNCHECKED_CAST")
                val source = second as TaskCompletionSource<Any?>
                try {
                    // Proceeds only when the calling UID equals this app's own UID; otherwise it
                    // only logs, and the finally block still completes the source.
                    if (Binder.getCallingUid() != context.applicationInfo.uid) {
                        Log.e(
                            "FirebaseMessaging",
                            "error configuring notification delegate for package " + context.packageName
                        )
                    } else {
                        // The preference flag is written before the delegate is changed, so it is
                        // set even if the NotificationManager calls below throw.
                        val editor = PreferenceStore.getPreferences(context).edit()
                        editor.putBoolean("proxy_notification_initialized", true)
                        editor.apply()
                        val systemService = context.getSystemService(NotificationManager::class.java)
                        // A true flag enables the delegate; a false flag clears it only when the
                        // current delegate is "com.google.android.gms", so any other delegate is
                        // left alone.
                        if (flag) {
                            NotificationHelper.enableDelegate(systemService)
                        } else if ("com.google.android.gms" == systemService.notificationDelegate) {
                            NotificationHelper.clearDelegate(systemService)
                        }
                    }
                } finally {
                    // Completing in finally means anyone waiting on the task is released on every
                    // path, including a UID mismatch or an exception; trySetResult does not throw
                    // if the task is already complete.
                    source.trySetResult(null)
                }
            }

            /**
             * Kind 2 passes second and first in reverse of their storage order.
             */
            2 -> Y1_2.c(second as String?, flag, first as A4_2?)
            else -> {
                val y6Var = second as y6_2?
                w6_2.a(first as w6_2?, y6Var, flag)
            }

