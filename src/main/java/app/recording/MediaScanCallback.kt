package app.recording

import android.net.Uri
import androidx.lifecycle.lifecycleScope
import com.example.newvoicechanger.Activities.Record.VideoRecordingScreen
import kotlinx.coroutines.launch

/**
 * Media-scan result of a finished video: back on the main thread, extracts its sound to
 * audioPath and moves on (SaveRecordingCoroutine).
 */
class MediaScanCallback(
    private val screen: VideoRecordingScreen,
    private val audioPath: String,
) : (String?, Uri?) -> Unit {
    override fun invoke(path: String?, uri: Uri?) {
        val videoPath = path ?: return
        screen.runOnUiThread {
            screen.lifecycleScope.launch {
                SaveRecordingCoroutine(screen, audioPath, videoPath, videoPath, audioPath).save()
            }
        }
    }
}
