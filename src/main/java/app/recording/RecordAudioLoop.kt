/*
 * Loops while the screen's writing flag is set, reading PCM bytes from its AudioRecord, appending
 * them to its output stream unless paused, and posting the largest sample to updateAmplitude on
 * the main thread.
 */
package app.recording

import android.media.AudioRecord

import com.example.newvoicechanger.Activities.Record.AudioRecordingScreen

import java.nio.ByteBuffer
import java.nio.ByteOrder

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Coroutine body that reads recorded audio, writes it out and posts its peak level. */
suspend fun RecordAudioLoop(screen: AudioRecordingScreen) {
    val buffer = ByteArray(screen.bufferSize)
    while (screen.writing) {
        val read = screen.audioRecord?.read(buffer, 0, screen.bufferSize)
        // An invalid-operation result retries the read; any other negative code ends the loop.
        if (read == AudioRecord.ERROR_INVALID_OPERATION) continue
        if (read != null && read < 0) break
        try {
            if (read != null && !screen.paused) {
                screen.outputStream?.write(buffer, 0, read)
                // The whole buffer is read as little-endian 16-bit samples, e.g. 4096 bytes give
                // 2048 shorts; maxOrNull takes the largest signed value, not the largest
                // magnitude.
                val shortArray = ShortArray(buffer.size / 2)
                val bb = ByteBuffer.wrap(buffer)
                bb.order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(shortArray)
                val maxAmplitude = shortArray.maxOrNull() ?: 0
                withContext(Dispatchers.Main) { updateAmplitude(screen, maxAmplitude.toFloat()) }
            }
        } catch (e: Exception) {
            // Failures are only logged and the loop continues.
            e.printStackTrace()
        }
    }
}
