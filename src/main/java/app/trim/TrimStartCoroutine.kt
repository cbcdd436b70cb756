/*
 * Logs a trim_selection event and then launches one trim-and-save pass in the given scope. That
 * pass uses temp_audio.mp3 under filesDir as both its source and its temp path.
 */
package app.trim

import analytics.Analytics
import com.example.newvoicechanger.Activities.TrimVoice.TrimVoiceActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class TrimStartCoroutine(
    private val scope: CoroutineScope,
    private val activity: TrimVoiceActivity
) {

    fun run() {
        Analytics.logEvent("trim_selection", "trim_selection")

        val sourcePath =
            activity.filesDir.absolutePath + "/temp_audio.mp3"

        val tempPath = sourcePath

        // run returns right after launching, and the pass itself continues in the scope.
        scope.launch {
            TrimAndSaveCoroutine(activity, sourcePath, tempPath).run()
        }
    }
}
