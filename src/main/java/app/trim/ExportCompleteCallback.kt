/*
 * Handles the end of an FFmpeg export session for the trim screen by turning the session's return
 * code into a boolean for the ResumeCallback. On success it asks the activity to scan the written
 * file, with a MediaScanCallback value chosen by mode, and then reports true. Cancellation and
 * failure report false, and failure also logs the session state, return code and fail stack trace.
 * In the callers shown, mode 0 follows a direct stream copy and mode 1 follows the re-encode pass.
 */
package app.trim

import app.factory.ResumeCallback
import android.util.Log
import app.util2.scanMediaFile
import com.arthenica.ffmpegkit.FFmpegSession
import com.arthenica.ffmpegkit.FFmpegSessionCompleteCallback
import com.arthenica.ffmpegkit.ReturnCode
import com.example.newvoicechanger.Activities.TrimVoice.TrimVoiceActivity

class ExportCompleteCallback(
    private val activity: TrimVoiceActivity,
    private val outputPath: String,
    private val callBack: ResumeCallback,
    private val mode: Int
) : FFmpegSessionCompleteCallback {

    override fun apply(session: FFmpegSession) {
        // Only mode 0 selects afterStreamCopy; every other mode value, not just 1, takes the
        // afterReencode branch.
        if (mode == 0) {
            when {
                ReturnCode.isSuccess(session.returnCode) -> {
                    activity.scanMediaFile(outputPath, MediaScanCallback.afterStreamCopy)
                    callBack.invoke(true)
                }

                // A cancelled session is reported as false but not logged, unlike the failure
                // branch below.
                ReturnCode.isCancel(session.returnCode) -> {
                    callBack.invoke(false)
                }

                else -> {
                    callBack.invoke(false)
                    Log.d(
                        "TAG",
                        String.format(
                            "Command failed with state %s and rc %s.%s",
                            session.state,
                            session.returnCode,
                            session.failStackTrace
                        )
                    )
                }
            }
        } else {
            when {
                ReturnCode.isSuccess(session.returnCode) -> {
                    activity.scanMediaFile(outputPath, MediaScanCallback.afterReencode)
                    callBack.invoke(true)
                }

                ReturnCode.isCancel(session.returnCode) -> {
                    callBack.invoke(false)
                }

                else -> {
                    Log.d(
                        "TAG",
                        String.format(
                            "Command failed with state %s and rc %s.%s",
                            session.state,
                            session.returnCode,
                            session.failStackTrace
                        )
                    )
                    callBack.invoke(false)
                }
            }
        }
    }
}
