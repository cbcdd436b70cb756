/*
 * Turns FFmpeg's asynchronous run into a suspend call: extract() suspends until FFmpegCallback
 * passes a Boolean to onResult, and returns false at once when the input has no video track.
 */
package app.recording

import callbacks.FFmpegCallback
import com.arthenica.ffmpegkit.FFmpegKit
import com.example.newvoicechanger.Activities.Record.VideoRecordingScreen
import app.util2.hasVideoTrack
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * Extracts the audio of a video into an MP3 file with FFmpeg.
 */
class ExtractAudioCoroutine(
    private val screen: VideoRecordingScreen,
    private val videoPath: String,
    private val audioPath: String,
) {
    suspend fun extract(): Boolean {
        return suspendCoroutine { cont ->
            val onResult: (Boolean) -> Unit = { cont.resume(it) }
            if (videoPath.hasVideoTrack()) {
                // -y overwrites an existing output file and -vn drops the video stream, so only
                // the audio is encoded.
                val command = arrayOf("-y", "-i", videoPath, "-vn", "-c:a", "libmp3lame", audioPath)
                FFmpegKit.executeWithArgumentsAsync(command, FFmpegCallback(screen, audioPath, onResult, 24))
            } else {
                onResult(false)
            }
        }
    }
}
