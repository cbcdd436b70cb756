/*
 * Runs the trim inside the caller's coroutine scope. It shows the activity's mediaLazy, turns
 * FFmpegKit's asynchronous callback into a suspending Boolean on the IO dispatcher, then dismisses
 * mediaLazy and shows a toast. Any earlier toast held in the shared lastToast is cancelled first,
 * so messages replace rather than queue.
 */
package app.trim

import android.net.Uri
import android.widget.Toast
import app.factory.ResumeCallback
import callbacks.FFmpegCallback
import app.util2.formatSeconds
import app.util2.getPathFromUri
import app.util2.lastToast
import com.arthenica.ffmpegkit.FFmpegKit
import com.example.newvoicechanger.Activities.TrimVoice.TrimVideoActivity
import com.example.newvoicechanger.databinding.TrimVideoBinding
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** Trims the video to the slider's range with FFmpeg and reports the result. */
class TrimVideoStarter(
    private val activity: TrimVideoActivity,
    private val uri: Uri,
    private val binding: TrimVideoBinding,
) {

    fun start(scope: CoroutineScope) {
        // Every run writes the same file in internal storage; the -y flag lets FFmpeg overwrite
        // the previous result.
        val targetFilePath =
            activity.filesDir.absolutePath + "/temp_video.mp4"

        scope.launch {
            activity.mediaLazy.show()
            val success = withContext(Dispatchers.IO) {
                // The continuation has to be resumed exactly once, by the FFmpeg callback chain or
                // by the null-path branch. Otherwise the coroutine never reaches the dismiss call.
                suspendCoroutine<Boolean> { continuation ->
                    val path = getPathFromUri(activity, uri.toString())
                    if (path != null) {
                        // Slider values are truncated to whole seconds before formatting, so 12.7
                        // becomes 12.
                        val startSeconds = binding.slider.startValue.toLong().formatSeconds()
                        val endSeconds = binding.slider.endValue.toLong().formatSeconds()
                        // Separate arguments keep paths with spaces intact
                        val command = arrayOf(
                            "-y", "-i", path, "-ss", startSeconds, "-to", endSeconds,
                            "-c", "copy", targetFilePath
                        )
                        // The continuation is handed on inside ResumeCallback, so the Boolean that
                        // withContext returns comes from that callback chain.
                        FFmpegKit.executeWithArgumentsAsync(
                            command,
                            FFmpegCallback(activity, targetFilePath, ResumeCallback(continuation, 1), 1)
                        )
                    } else {
                        // When the URI cannot be resolved to a file path, the trim is reported as
                        // failed without running FFmpeg.
                        continuation.resume(false)
                    }
                }
            }
            // withContext has returned to the launch context here, so the dismissal and the toasts
            // run outside the IO dispatcher for both outcomes.
            activity.mediaLazy.dismiss()
            // Handle result based on success
            if (success) {
                lastToast?.cancel()
                lastToast = Toast.makeText(
                    activity,
                    "Success video trim",
                    Toast.LENGTH_SHORT
                )
                lastToast?.show()
            } else {
                lastToast?.cancel()
                lastToast = Toast.makeText(
                    activity,
                    "Fail video trim",
                    Toast.LENGTH_SHORT
                )
                lastToast?.show()
            }
        }
    }
}
