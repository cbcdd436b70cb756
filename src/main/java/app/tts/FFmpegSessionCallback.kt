package app.tts

import android.content.Context
import android.content.Intent
import com.arthenica.ffmpegkit.FFmpegSession
import com.arthenica.ffmpegkit.FFmpegSessionCompleteCallback
import com.arthenica.ffmpegkit.ReturnCode
import com.example.newvoicechanger.Activities.TextToSpeech.TextToSpeechActivity
import com.google.android.gms.common.util.PlatformVersion
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import config.ConfigCache
import config.ConfigValues
import messaging.ServiceBinding
import app.tasks.MultiCallback
import utils.scanMediaFile

/**
 * One class serves three callback interfaces, and what target, flag and callback hold depends on
 * which constructor built it.
 */
@Suppress("UNCHECKED_CAST")
class FFmpegSessionCallback private constructor(
    val target: Any,
    val flag: Boolean,
    val callback: Any,
) : FFmpegSessionCompleteCallback, Continuation<Any?, Any?>, SuccessContinuation<Any?, Any?> {

    /**
     * The cache form always sets flag to true, so then(obj) always stores the cached task.
     */
    constructor(cache: ConfigCache, values: ConfigValues) : this(cache, true, values)
    /**
     * The arguments are reordered here: o becomes callback and z becomes flag.
     */
    constructor(context: Context, o: Any, z: Boolean) : this(context, z, o)

    /**
     * The input is ignored, and the result is always the stored ConfigValues.
     */
    override fun then(obj: Any?): Task<Any?> {
        val cache = target as ConfigCache
        val values = callback as ConfigValues
        if (flag) {
            synchronized(cache) {
                // Written under the cache's lock so readers never see a half-replaced task.
                cache.cachedTask = Tasks.forResult(values)
            }
        }
        return Tasks.forResult<Any?>(values)
    }

    // Result code 402 on Android O and later falls back to binding the service.
    override fun then(task: Task<Any?>): Any? =
        if (PlatformVersion.isAtLeastO() && (task.result as Int) == 402) {
            ServiceBinding.bind(target as Context, callback as Intent, flag)
                .continueWith(androidx.media3.exoplayer.dash.offline.a_2(0), MultiCallback(17))
        } else {
            // Any other result code passes the original task through unchanged.
            task
        }

    /**
     * On success the output file is scanned before onComplete(true). Cancelling reports false with
     * no message. Any other failure shows an error toast and reports false.
     */
    override fun apply(session: FFmpegSession) {
        val activity = target as TextToSpeechActivity
        val onComplete = callback as Function1<Boolean, Unit>
        if (ReturnCode.isSuccess(session.returnCode)) {
            scanMediaFile(activity, activity.mergedAudioPath, MediaScanListener(0, activity, flag))
            onComplete.invoke(true)
        } else if (ReturnCode.isCancel(session.returnCode)) {
            onComplete.invoke(false)
        } else {
            String.format(
                "Command failed with state %s and rc %s.%s",
                session.state, session.returnCode, session.failStackTrace
            )
            // The session callback can run off the main thread, so the toast is posted to the UI
            // thread.
            activity.runOnUiThread(UiTaskRunnable(activity, 0))
            onComplete.invoke(false)
        }
    }
}
