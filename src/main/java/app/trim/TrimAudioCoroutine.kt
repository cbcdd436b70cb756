/*
 * Suspends the caller until the trim export ends and returns whether it succeeded. It resolves the
 * input path and probes the audio stream with FFprobe. It then either stream-copies the selected
 * range straight into output, or re-encodes to a temporary MP3 first and lets TrimAudioCallback do
 * the copy. The coroutine resumes only through the ResumeCallback handed down to whichever
 * completion callback ends the chain.
 */
package app.trim

import app.factory.ResumeCallback
import android.util.Log
import app.util2.formatSeconds
import app.util2.sanitizeAudioPath
import com.arthenica.ffmpegkit.FFmpegKit
import com.arthenica.ffmpegkit.FFprobeKit
import com.example.newvoicechanger.Activities.TrimVoice.TrimVoiceActivity
import kotlin.coroutines.suspendCoroutine

suspend fun TrimVoiceActivity.TrimAudioCoroutine(output: String) : Boolean {
    val path = this.sanitizeAudioPath(audioPath)
    // An unusable path returns false before any FFprobe or FFmpeg work starts.
    if (path == null) {
        return false
    }

    return suspendCoroutine { callback ->
        val startSeconds = endTime.formatSeconds()
        val endSeconds = startTime.formatSeconds()
        val resumeCallback = ResumeCallback(callback, 2)
        val copyStream = try {
            val probeCommand = arrayOf(
                "-i", path,
                "-hide_banner",
                "-show_streams",
                "-select_streams", "a",
                "-loglevel", "error"
            )

            // The probe runs synchronously inside the suspendCoroutine block, so it blocks the
            // calling thread until FFprobe returns.
            val session = FFprobeKit.executeWithArguments(probeCommand)
            val info = session.allLogsAsString
            // The codec check is a plain substring match on the collected logs; the path != output
            // test keeps a copy from reading and writing the same file.
            info.contains("codec_name=mp3") && path != output
        } catch (_: Exception) {
            // Any probe exception leads to the re-encode path rather than a failed result.
            false
        }

        // Unless the audio is MP3 and the output another file, the input is re-encoded to MP3
        // before trimming
        if (!copyStream) {
            // The temporary file has a fixed name in filesDir, and -y overwrites it on every run.
            val outputPath = filesDir.absolutePath + "/trim_audio_stream.mp3"
            val command = arrayOf(
                "-y", "-i", path, "-c:a", "libmp3lame", "-q:a", "2", outputPath
            )

            Log.e("FFmpeg", "Command: " + command.joinToString(" "))
            // The lambda returns right after scheduling the work, and the coroutine stays
            // suspended until a completion callback invokes resumeCallback.
            FFmpegKit.executeWithArgumentsAsync(
                command, TrimAudioCallback(
                    outputPath, startSeconds, endSeconds, output, resumeCallback, this
                )
            )
        } else {

            val command = arrayOf(
                "-y",
                "-i", path,
                "-ss", startSeconds,
                "-to", endSeconds,
                "-vn",
                "-map_metadata", "-1",
                "-c", "copy",
                output
            )

            Log.e("FFmpeg", "Command: " + command.joinToString(" "))
            // ExportCompleteCallback with mode 0 resumes the coroutine directly, because this
            // branch has only one FFmpeg pass.
            FFmpegKit.executeWithArgumentsAsync(
                command, ExportCompleteCallback(
                    this, output, resumeCallback, 0
                )
            )
        }

    }

}
