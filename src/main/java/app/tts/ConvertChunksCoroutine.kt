/*
 * Downloads all chunks concurrently and waits for every one. It then merges the files when there
 * are several, or hands the single file to a UI-thread task.
 */
package app.tts

import com.example.newvoicechanger.Activities.TextToSpeech.TextToSpeechActivity
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope

suspend fun convertChunks(
    chunks: ArrayList<String>,
    activity: TextToSpeechActivity,
    ttsPath: String,
    shouldAutoPlay: Boolean
) {
    try {
        // Returns only after every download has resumed.
        val result = coroutineScope {
            val deferreds = chunks.mapIndexed { index, chunk ->
                async { downloadTranslatedAudio(index, activity, chunk, ttsPath) }
            }
            deferreds.awaitAll()
            deferreds.size
        }

        // Three chunks give 3 and merge. One chunk, or none, gives 1 or 0 and goes straight to the
        // UI task.
        if (result > 1) {
            activity.mergeAudioSegments(
                chunks.size,
                ttsPath,
                shouldAutoPlay,
                TtsResultHandler(activity, 0)
            )
        } else {
            activity.runOnUiThread(
                BackgroundTask(0, activity, ttsPath, shouldAutoPlay)
            )
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
}
