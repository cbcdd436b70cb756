package app.tts

import android.app.NotificationManager
import android.content.Context
import android.os.Binder
import android.util.Log
import com.example.newvoicechanger.Activities.TextToSpeech.TextToSpeechActivity
import com.example.newvoicechanger.Ads.App
import com.google.android.gms.tasks.TaskCompletionSource
import com.inmobi.media.A4_2
import com.inmobi.media.Y1_2
import com.inmobi.media.w6_2
import com.inmobi.media.y6_2
import notifications.NotificationHelper
import storage.PreferenceStore
import utils.hideView

/**
 * kind selects the action; the meaning of first and second depends on the kind and on which
 * constructor built the task.
 */
class BackgroundTask(
    val kind: Int,
    val first: Any?,
    val second: Any?,
    val flag: Boolean,
) : Runnable {

    constructor(context: Context, flag: Boolean, source: TaskCompletionSource<*>) :
        this(1, context, source, flag)

    /**
     * The order is swapped: c is stored as first and d as second.
     */
    constructor(d: String, flag: Boolean, c: A4_2) :
        this(2, c, d, flag)

    override fun run() {
        when (kind) {
            0 -> {
                val activity = first as TextToSpeechActivity
                hideView(activity.binding.progressLayout.main)
                // The output file is always translated_audio_0.mp3 inside the directory held in
                // second.
                activity.mergedAudioPath = (second as String?) + "/translated_audio_0.mp3"
                val path: String = activity.mergedAudioPath
                if (flag) {
                    activity.playAudioFile(path)
                } else {
                    // Below 3 the recheck screen gets true. At 3 or more the counter resets to 0
                    // and it gets false.
                    if (App.adFrequency < 3) {
                        activity.openRecheckScreen(activity.mergedAudioPath, true)
                    } else {
                        App.adFrequency = 0
                        activity.openRecheckScreen(activity.mergedAudioPath, false)
                    }
                }
            }

            1 -> {
                val context = first as Context
                @Suppress("UNCHECKED_CAST")
                val source = second as TaskCompletionSource<Any?>
                try {
                    // Preferences and the delegate are changed only when the caller's uid matches
                    // this app's uid.
                    if (Binder.getCallingUid() != context.applicationInfo.uid) {
                        Log.e(
                            "FirebaseMessaging",
                            "error configuring notification delegate for package " + context.packageName
                        )
                    } else {
                        val editor = PreferenceStore.getPreferences(context).edit()
                        editor.putBoolean("proxy_notification_initialized", true)
                        editor.apply()
                        val systemService = context.getSystemService(NotificationManager::class.java)
                        if (flag) {
                            NotificationHelper.enableDelegate(systemService)
                        } else if ("com.google.android.gms" == systemService.notificationDelegate) {
                            NotificationHelper.clearDelegate(systemService)
                        }
                    }
                } finally {
                    // The source always completes with null, even on a uid mismatch or an
                    // exception, so anyone waiting on it does not hang.
                    source.trySetResult(null)
                }
            }

            2 -> Y1_2.c(second as String?, flag, first as A4_2?)
            else -> {
                val y6Var = second as y6_2?
                w6_2.a(first as w6_2?, y6Var, flag)
            }
        }
    }
}
