/*
 * Handles the end of an FFmpeg session run for the text-to-speech activity. On success it has the
 * merged audio file media-scanned, and then, on the UI thread, hides the progress overlay and
 * plays the file or opens the recheck screen. A cancel skips all of that, and any other failure
 * instead posts the error toast. Each outcome ends by passing true or false to the supplied
 * callback.
 */
package app.tts

import android.content.Context
import com.arthenica.ffmpegkit.FFmpegSession
import com.arthenica.ffmpegkit.FFmpegSessionCompleteCallback
import com.arthenica.ffmpegkit.ReturnCode
import com.example.newvoicechanger.Activities.TextToSpeech.TextToSpeechActivity
import app.util2.hideView
import com.example.newvoicechanger.Ads.App
import app.util2.scanMediaFile

@Suppress("UNCHECKED_CAST")
class FFmpegSessionCallback private constructor(
    val target: Any,
    val flag: Boolean,
    val callback: Any,
) : FFmpegSessionCompleteCallback {

    /**
     * The public constructor reorders its arguments: the context becomes target and o becomes
     * callback. Since apply casts callback to a Boolean-to-Unit function, o must be one.
     */
    constructor(context: Context, o: Any, z: Boolean) : this(context, z, o)

    override fun apply(session: FFmpegSession) {
        val activity = target as TextToSpeechActivity
        val onComplete = callback as Function1<Boolean, Unit>
        if (ReturnCode.isSuccess(session.returnCode)) {
            // The view work is posted with runOnUiThread, so it runs on the main thread whichever
            // thread delivers the scan callback.
            activity.scanMediaFile(activity.mergedAudioPath) { _, _ ->
                activity.runOnUiThread {
                    activity.binding.progressLayout.main.hideView()
                    if (flag) {
                        activity.playAudioFile(activity.mergedAudioPath)
                    } else if (App.adFrequency < 3) {
                        activity.openRecheckScreen(activity.mergedAudioPath, true)
                    } else {
                        App.adFrequency = 0
                        activity.openRecheckScreen(activity.mergedAudioPath, false)
                    }
                }
            }
            onComplete.invoke(true)
        } else if (ReturnCode.isCancel(session.returnCode)) {
            onComplete.invoke(false)
        } else {
            String.format(
                "Command failed with state %s and rc %s.%s",
                session.state, session.returnCode, session.failStackTrace
            )
            // UiTaskRunnable kind 0 shows the audio-processing error toast, and the progress
            // overlay stays visible on this path.
            activity.runOnUiThread(UiTaskRunnable(activity, 0))
            onComplete.invoke(false)
        }
    }
}
