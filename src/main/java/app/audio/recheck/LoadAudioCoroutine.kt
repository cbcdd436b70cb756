/*
 * Re-encodes the screen's current audio to MP3 on the IO dispatcher and suspends until the
 * FFmpegKit callback resumes the coroutine with a Boolean. The audio holder's dialog is shown
 * before the work starts and dismissed after it ends.
 */
package app.audio.recheck

import app.factory.ResumeCallback
import callbacks.FFmpegCallback
import app.audio.ProgressController
import com.arthenica.ffmpegkit.FFmpegKit
import com.example.newvoicechanger.Activities.ReCheckFileScreen
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.suspendCoroutine

suspend fun loadAudioCoroutine(screen: ReCheckFileScreen, newAudioPath: String, outputPath: String) {
    screen.audioHolder.value.show()
    val success = withContext(Dispatchers.IO) {
        // Re-encode the current audio to MP3 at the output path
        val command = arrayOf("-y", "-i", screen.audioPath, "-acodec", "libmp3lame", "-q:a", "0", outputPath)
        suspendCoroutine<Boolean> { continuation ->
            FFmpegKit.executeWithArgumentsAsync(command, FFmpegCallback(screen, outputPath, ResumeCallback(continuation, 3), 9))
        }
    }
    // The screen switches to newAudioPath and rebuilds playback only on success; on failure the
    // previous audioPath stays in place.
    if (success) {
        screen.audioPath = newAudioPath
        screen.setupAudioPlayback()
    }
    screen.audioHolder.value.dismiss()
}
