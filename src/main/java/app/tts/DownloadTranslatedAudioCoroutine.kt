/*
 * Fetches one chunk's audio into ttsPath and suspends until the downloader reports completion or
 * an error. Both outcomes resume the coroutine. The chunk string itself is passed to PRDownloader
 * as the download URL.
 */
package app.tts

import com.downloader.Error
import com.downloader.OnDownloadListener
import com.downloader.PRDownloader
import com.downloader.PRDownloaderConfig
import com.example.newvoicechanger.Activities.TextToSpeech.TextToSpeechActivity
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

suspend fun downloadTranslatedAudio(
    index: Int,
    activity: TextToSpeechActivity,
    text: String,
    ttsPath: String
) = suspendCoroutine<Unit> { continuation ->
    val fileName = "translated_audio_$index.mp3"

    try {
        // Uses 20-second connect and read timeouts with the downloader's database turned off.
        PRDownloader.initialize(
            activity.applicationContext,
            PRDownloaderConfig.newBuilder().setConnectTimeout(20000).setReadTimeout(20000)
                .setUserAgent("PRDownloader").setDatabaseEnabled(false).build()
        )
        // The index keeps concurrent chunks in separate files; index 2 writes
        // translated_audio_2.mp3 under ttsPath.
        val loader = PRDownloader.download(text, ttsPath, fileName).build()

        with(loader) {
            setOnStartOrResumeListener {}
            setOnPauseListener {}
            setOnCancelListener {}
        }

        // The continuation goes in here, so resuming depends on this callback. A failed chunk
        // resumes too, so the merge step still runs (and reports the failure).
        loader.start(object : OnDownloadListener {
            override fun onDownloadComplete() = continuation.resume(Unit)
            override fun onError(error: Error) = continuation.resume(Unit)
        })
    } catch (e: Exception) {
        e.printStackTrace()
    }
}
