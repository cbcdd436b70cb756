/*
 * Runs as the second stage of the re-encode trim path, once the conversion to a temporary MP3 has
 * finished. On success it starts an async FFmpeg stream copy of the start to end range from that
 * file into output, and hands the final result to ExportCompleteCallback with mode 1. On failure
 * it logs the session details and reports false, so no trim is attempted.
 */
package app.trim

import android.util.Log
import com.arthenica.ffmpegkit.FFmpegKit
import com.arthenica.ffmpegkit.FFmpegSession
import com.arthenica.ffmpegkit.FFmpegSessionCompleteCallback
import com.arthenica.ffmpegkit.ReturnCode
import com.example.newvoicechanger.Activities.TrimVoice.TrimVoiceActivity
import app.factory.ResumeCallback

class TrimAudioCallback(
    private val path: String,
    private val start: String,
    private val end: String,
    private val output: String,
    private val callback: ResumeCallback,
    private val activity: TrimVoiceActivity
) : FFmpegSessionCompleteCallback {
    override fun apply(session: FFmpegSession) {
        if (ReturnCode.isSuccess(session.returnCode)) {
            // Here path is the temporary MP3, so -c copy cuts without another encode; -vn drops
            // any picture stream and -map_metadata -1 strips tags.
            val command = arrayOf(
                "-y", "-i", path, "-ss", start, "-to", end,
                "-vn", "-map_metadata", "-1", "-c", "copy", output
            )
            Log.e("FFmpeg", "Command: " + command.joinToString(" "))
            FFmpegKit.executeWithArgumentsAsync(
                command, ExportCompleteCallback(
                    activity, output, callback, 1
                )
            )
        } else {
            Log.d(
                "TAG",
                String.format(
                    "Command failed with state %s and rc %s.%s",
                    session.state,
                    session.returnCode,
                    session.failStackTrace
                )
            )
            // The ResumeCallback receives false here, which ends the suspended trim with a failed
            // result.
            callback.invoke(false)
        }
    }
}
