/*
 * Supplies one of two recording values through a no-argument invoke: kind 0 gives the minimum
 * AudioRecord buffer size in bytes for 44100 Hz stereo 16-bit PCM, and any other kind gives the
 * camera and audio permission array; the companion holds one instance of each.
 */
package app.recording

import android.Manifest
import android.media.AudioFormat
import android.media.AudioRecord

import kotlin.jvm.internal.Lambda

/** Minimum recording buffer size or the permissions needed for recording, chosen by [kind]. */
class AudioConfigLambda(
    arity: Int,
    private val kind: Int,
) : Lambda<Any>(arity), Function0<Any> {
    override fun invoke(): Any = when (kind) {
        0 -> AudioRecord.getMinBufferSize(44100, AudioFormat.CHANNEL_IN_STEREO, AudioFormat.ENCODING_PCM_16BIT)
        else -> arrayOf(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
    }

    companion object {
        val BUFFER_SIZE = AudioConfigLambda(0, 0)
        val PERMISSIONS = AudioConfigLambda(0, 1)
    }
}
