package com.example.newvoicechanger

import android.content.Context
import android.media.AudioRecord
import android.media.MediaScannerConnection
import android.net.Uri
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import java.io.File

/**
 * The microphone as a device gives it (named in src/test/resources/robolectric.properties, so tests and the launcher get it):
 * a minimum buffer of whole frames (Robolectric's own gives 22050 bytes for 16-bit stereo, which AudioRecord refuses),
 * and reads that take as long as the audio they return (silence).
 */
@Implements(AudioRecord::class)
class ShadowDeviceAudioRecord {
    @RealObject lateinit var record: AudioRecord

    @Implementation fun native_start(syncEvent: Int, sessionId: Int) = 0

    @Implementation fun native_read_in_byte_array(data: ByteArray, offset: Int, size: Int, blocking: Boolean): Int {
        data.fill(0, offset, offset + size)
        Thread.sleep(size * 1000L / (record.sampleRate * record.channelCount * 2))
        return size
    }

    companion object {
        @JvmStatic @Implementation fun native_get_min_buff_size(sampleRate: Int, channels: Int, format: Int) = channels * 2 * (sampleRate / 10)
    }
}

/** The media scanner as a device runs it: each path is reported scanned on another thread, with its file Uri (null if absent). */
@Implements(MediaScannerConnection::class)
class ShadowDeviceMediaScanner {
    companion object {
        @JvmStatic @Implementation
        fun scanFile(context: Context, paths: Array<String>, mimeTypes: Array<String>?, callback: MediaScannerConnection.OnScanCompletedListener?) {
            Thread { paths.forEach { callback?.onScanCompleted(it, File(it).takeIf(File::exists)?.let(Uri::fromFile)) } }.start()
        }
    }
}
