package app.tts

import A2.StickerTextBinding
import M5.CardViewHolder
import T2.DownloadHttpClient
import U2.ActionCallback
import U2.DownloaderConfig
import com.example.newvoicechanger.Activities.TextToSpeech.TextToSpeechActivity
import p5.Analytics
import kotlin.coroutines.suspendCoroutine

/**
 * Suspends until the callback built from the continuation resumes it.
 */
suspend fun downloadTranslatedAudio(
    index: Int,
    activity: TextToSpeechActivity,
    text: String,
    ttsPath: String
) = suspendCoroutine<Unit> { continuation ->
    val fileName = "translated_audio_$index.mp3"

    try {
        val okHttpClient = DownloadHttpClient()
        // The shared downloader config is rewritten on every call, including by parallel chunk
        // downloads.
        with(DownloaderConfig.instance) {
            ConnectTimeout = 20000
            ReadTimeout = 20000
            Tag = "PRDownloader"
            Type = okHttpClient
            DbHelper = Analytics(17)
            ActionCallback.initialize()
        }
        val loader = with(StickerTextBinding(24)) {
            url = text
            dirPath = ttsPath
            this.fileName = fileName
            build()
        }

        with(loader) {
            startListener = DownloadListeners.start
            pauseListener = DownloadListeners.pause
            cancelListener = DownloadListeners.cancel
        }

        // The continuation goes in here, so resuming depends on this callback.
        loader.start(CardViewHolder(9, continuation, activity))
    } catch (e: Exception) {
        e.printStackTrace()
    }
}
