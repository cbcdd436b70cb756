/*
 * Builds an FFmpeg argument list for the activity's current media and chosen format, runs it on
 * the IO dispatcher, then reports the outcome back in the launching scope's context. The IO block
 * picks the sanitized video or audio path, chooses the arguments, and waits for the session
 * callback to resume with a Boolean. Both outcomes dismiss the progress controller and replace the
 * last toast. Success also releases playback, sets App.fileExported and asks the interstitial
 * manager to show an ad.
 */
package app.export

import android.util.Log
import android.widget.Toast
import app.callback.ActionCallback
import app.audio.PlaybackController
import app.audio.ProgressController
import callbacks.FFmpegCallback
import app.factory.ResumeCallback
import app.util2.getActivityString
import app.util2.lastToast
import app.util2.sanitizeAudioPath
import app.util2.sanitizeVideoPath
import com.arthenica.ffmpegkit.FFmpegKit
import com.example.newvoicechanger.Activities.FileSaved.FormatActivity
import com.example.newvoicechanger.Ads.App
import com.example.newvoicechanger.R
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.suspendCoroutine

/**
 * The activity supplies the paths, format and bitrate, and the file's absolute path becomes the
 * FFmpeg output.
 */
class SaveLauncherTask(
    private val activity: FormatActivity,
    private val file: File
) {

    /**
     * Returns at once, because all the work runs in a coroutine launched on the caller's scope.
     */
    fun start(scope: CoroutineScope) {

        scope.launch {

            // The result is true only when a path was found and the callback resumed with true.
            val result = withContext(Dispatchers.IO) {

                val inputPath = if (activity.hasVideo)
                    activity.sanitizeVideoPath(activity.videoPath)
                else
                    activity.sanitizeAudioPath(activity.audioPath)

                // A null sanitized path skips FFmpeg entirely and counts as a failed export.
                if (inputPath != null) {

                    val output = file.absolutePath

                    // Video input keeps its streams through copy, while audio input is re-encoded
                    // by matching selectedFormat against formatOptions without regard to case.
                    val command = if (activity.hasVideo) {

                        arrayOf(
                            "-y",
                            "-i", inputPath,
                            "-c:v", "copy",
                            "-c:a", "copy",
                            "-b:a", activity.selectedBitrate,
                            output
                        )

                    } else {

                        when {

                            // The first format option encodes with libmp3lame and uses
                            // selectedBitrate as the audio bitrate, and -vn drops any video
                            // stream.
                            activity.selectedFormat.lowercase() ==
                                    activity.formatOptions[0].lowercase()
                            -> arrayOf(
                                "-y",
                                "-i", inputPath,
                                "-acodec", "libmp3lame",
                                "-b:a", activity.selectedBitrate,
                                "-vn",
                                output
                            )

                            // The second option passes selectedBitrate as the sample rate (-ar)
                            // and forces two channels, so FFmpeg picks the codec from the output
                            // file's extension.
                            activity.selectedFormat.lowercase() ==
                                    activity.formatOptions[1].lowercase()
                            -> arrayOf(
                                "-y",
                                "-i", inputPath,
                                "-ar", activity.selectedBitrate,
                                "-ac", "2",
                                "-vn",
                                output
                            )

                            else -> arrayOf(
                                "-y",
                                "-i", inputPath,
                                "-c:a", "libopus",
                                "-b:a", activity.selectedBitrate,
                                "-vn",
                                output
                            )
                        }
                    }

                    // Logs the whole argument list joined by spaces, and -y in every variant lets
                    // FFmpeg overwrite an existing output file.
                    Log.e("TAG", "Command: ${command.joinToString(" ")}")

                    // Suspends until the FFmpeg session callback resumes with the export result
                    suspendCoroutine<Boolean> { cont ->

                        FFmpegKit.executeWithArgumentsAsync(
                            command,
                            FFmpegCallback(
                                activity,
                                output,
                                ResumeCallback(cont),
                                20
                            )
                        )
                    }

                } else {
                    false
                }
            }

            // Both branches first dismiss the progress controller, and the cast requires
            // lazyInit.value to hold a ProgressController.
            if (result) {

                (activity.lazyInit.value as ProgressController).dismiss()

                val msg = activity.getActivityString(R.string.exported_ringtone)

                // Cancelling the previous toast before replacing it keeps messages from queueing
                // behind each other.
                lastToast?.cancel()

                lastToast = Toast.makeText(
                    activity,
                    msg,
                    Toast.LENGTH_SHORT
                )

                lastToast?.show()

                // Releases and clears the activity's player, then the shared PlaybackController,
                // so that playback stops before the follow-up action.
                activity.player?.release()

                activity.player = null

                PlaybackController.release()

                App.fileExported = true

                // Passes the exported file's absolute path to the callback that runs with the ad
                // attempt.
                activity.interstitialManager?.tryShowAd(
                    false,
                    ActionCallback(28, activity, file.absolutePath)
                )

            } else {

                (activity.lazyInit.value as ProgressController).dismiss()

                val msg = activity.getActivityString(R.string.export_failed)

                lastToast?.cancel()

                lastToast = Toast.makeText(
                    activity,
                    msg,
                    Toast.LENGTH_SHORT
                )

                lastToast?.show()
            }
        }
    }
}
