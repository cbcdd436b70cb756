/*
 * Extracts the audio from a media item's video into an MP3 and opens the effects screen with both
 * paths. start shows the dialog from adapter.lazyScope. On the IO dispatcher it then sanitizes the
 * item path, checks for a video track and runs FFmpegKit to write the audio to outputPath; a
 * successful output is media-scanned. Back on the launching scope it dismisses the dialog. It then
 * either starts ApplyEffectsActivity or shows a failure toast in place of the previous one.
 */
package app.factory

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.widget.Toast
import app.util2.getActivityString
import app.util2.hasVideoTrack
import app.util2.lastToast
import app.util2.sanitizeVideoPath
import app.util2.scanMediaFile
import com.arthenica.ffmpegkit.FFmpegKit
import com.arthenica.ffmpegkit.ReturnCode
import com.example.newvoicechanger.Activities.ApplyAffects.ApplyEffectsActivity
import com.example.newvoicechanger.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import s3.MediaItem2

class OpenEffectsLauncher(private val scope: CoroutineScope, private val adapter: RecordingAdapter, private val item: MediaItem2, private val converter: ConsentCallbackHolder, private val outputPath: String) {
    fun start() {
        scope.launch {
            adapter.lazyScope.value.show()
            val success = withContext(Dispatchers.IO) {
                // A null sanitized path ends the IO block with false, which leads to the failure
                // toast.
                val inputPath = sanitizeVideoPath(adapter.activity, item.path) ?: return@withContext false
                val output = outputPath
                val hasVideo = hasVideoTrack(inputPath)

                // An input with no video track also yields false, so nothing is converted.
                if (hasVideo) {
                    // Extract the audio track as MP3 into the output path
                    val command = arrayOf(
                            "-y",
                            "-i", inputPath,
                            "-vn",
                            "-c:a", "libmp3lame",
                            output
                    )

                    // FFmpegKit.execute blocks until the command finishes, which is why it runs
                    // inside the IO block.
                    val session = FFmpegKit.execute(G6.j_2.B(command))
                    if (ReturnCode.isSuccess(session.returnCode)) {
                        // The scan uses the converter's adapter activity rather than this
                        // launcher's adapter.
                        scanMediaFile(converter.adapter.activity, output, ScanCompletedCallback.INSTANCE)
                        true
                    } else if (ReturnCode.isCancel(session.returnCode)) {
                        false
                    } else {
                        Log.e("TAG", String.format("Command failed with state %s and rc %s.%s", session.state, session.returnCode, session.failStackTrace))
                        false
                    }
                } else false
            }
            adapter.lazyScope.value.dismiss()

            if (success) {
                val intent = Intent(adapter.activity, ApplyEffectsActivity::class.java)
                intent.putExtras(Bundle().also {
                    // The converted MP3 goes under AudioPath and the unsanitized item path under
                    // VideoPath.
                    it.putString("AudioPath", outputPath)
                    it.putString("VideoPath", item.path)
                })
                adapter.activity.startActivity(intent)
            } else {
                val msg = adapter.activity.getActivityString(R.string.conversion_failed)
                lastToast?.cancel()
                lastToast = Toast.makeText(adapter.activity, msg, Toast.LENGTH_SHORT).also { it.show() }
            }
        }
    }
}
