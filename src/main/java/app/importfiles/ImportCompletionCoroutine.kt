/*
 * Finishes an import by extracting the audio track of the chosen video into mergedFilePath with
 * FFmpeg, then sending the user on. A progress dialog from historyList stays up while the
 * extraction runs on the IO dispatcher. suspendCoroutine links that work to FFmpeg's asynchronous
 * callback. On success the user goes to the in-app purchase screen, when the ad configuration asks
 * for it and no subscription is recorded. Otherwise the user goes to ReCheckFileScreen, after an
 * interstitial ad when one exists. On failure a short toast replaces any earlier one.
 */
package app.importfiles

import android.content.Intent
import android.os.Bundle
import android.widget.Toast

import app.util2.getActivityString
import app.util2.hasVideoTrack
import app.util2.lastToast
import app.util2.sanitizeVideoPath

import com.arthenica.ffmpegkit.FFmpegKit
import androidx.preference.PreferenceManager
import com.example.newvoicechanger.Activities.ImportsFiles.ImportsFilesActivity
import com.example.newvoicechanger.Activities.InAppScreen
import com.example.newvoicechanger.Activities.ReCheckFileScreen
import com.example.newvoicechanger.Ads.App
import com.example.newvoicechanger.R

import ads.AdCallback

import callbacks.FFmpegCallback

import prefs.AppPreferences

import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun ImportCompletionCoroutine(
    activity: ImportsFilesActivity,
    coroutineScope: CoroutineScope,
    audioPath: String,
    mergedFilePath: String
) {
    activity.historyList.value.show()
    // Yields false when the sanitized path is null or the file has no video track; otherwise it
    // yields whatever FFmpegCallback reports for the extraction.
    val isMergeSuccess: Boolean =
        withContext(Dispatchers.IO) {
            var outputPath: String?
            val videoPath = activity.sanitizeVideoPath(activity.secondFileList!!.videoPath)
            videoPath?.let { sanitizedVideoPath ->
                outputPath = mergedFilePath
                // Suspends until onResult runs; it must run exactly once, since resuming the same
                // continuation a second time throws IllegalStateException.
                suspendCoroutine<Boolean> { flag ->
                    val onResult = { result: Boolean -> flag.resume(result) }
                    if (sanitizedVideoPath.hasVideoTrack()) {
                        val extractedAudioPath = outputPath
                        // -y overwrites an existing output file, -vn drops the video stream and
                        // -c:a libmp3lame encodes the remaining audio as MP3 into mergedFilePath.
                        val command =
                            arrayOf(
                                "-y",
                                "-i",
                                sanitizedVideoPath,
                                "-vn",
                                "-c:a",
                                "libmp3lame",
                                extractedAudioPath!!
                            )
                        FFmpegKit.executeWithArgumentsAsync(
                            command, FFmpegCallback(activity, extractedAudioPath, onResult)
                        )
                    } else {
                        onResult(false)
                    }
                }
            } ?: false

        }
    // Runs back on the caller's context once the IO block has returned, for both a true and a
    // false result.
    activity.historyList.value.dismiss()

    if (isMergeSuccess) {
        if (App.bannerEnabled) {
            val adConfig = (activity.applicationContext as App).adConfig
            // The purchase screen is chosen only when the interstitial counter equals 1 and
            // SUBSCRIPTION_DONE is false or unset.
            if (adConfig != null && adConfig.interstitialCounter == 1) {
                val prefs = PreferenceManager.getDefaultSharedPreferences(activity)
                AppPreferences.preferences = prefs
                if (!prefs.getBoolean("SUBSCRIPTION_DONE", false)) {
                    // Clearing the flag makes later successful imports skip this gate, because the
                    // outer check requires bannerEnabled to be true.
                    App.bannerEnabled = false
                    val intent = Intent(activity, InAppScreen::class.java)
                    val bundle = Bundle().apply {
                        putBoolean("fromAny", true)
                        putString("gotoScreen", "9")
                        putString("AudioPath", audioPath)
                        putString("VideoPath", activity.secondFileList!!.videoPath)
                    }
                    intent.putExtras(bundle)
                    activity.startActivity(intent)
                    // Returns early so the ReCheckFileScreen navigation below does not also start.
                    return
                }
            }
        }

        App.consentGiven = true
        val interstitialAd = activity.interstitialAd
        if (interstitialAd != null) {
            // The next screen opens from onAdFinished whether or not the ad was actually shown.
            interstitialAd.tryShowAd(
                false,
                object : AdCallback { override fun onAdFinished(shown: Boolean) {
                    val intent = Intent(activity, ReCheckFileScreen::class.java)
                    val bundle = Bundle().apply {
                        putString("AudioPath", audioPath)
                        putString("VideoPath", activity.secondFileList!!.videoPath)
                        putString("from", "import")
                    }
                    intent.putExtras(bundle)
                    activity.startActivity(intent)
                } }
            )
        } else {
            App.consentGiven = false
            val intent = Intent(activity, ReCheckFileScreen::class.java)
            val bundle = Bundle().apply {
                putString("AudioPath", audioPath)
                putString("VideoPath", activity.secondFileList!!.videoPath)
                putString("from", "import")
            }
            intent.putExtras(bundle)
            activity.startActivity(intent)
        }
    } else {
        // Cancelling the previous toast first keeps repeated failures from queueing several
        // messages.
        val message = activity.getActivityString(R.string.file_integrity_error_import)
        lastToast?.cancel()
        lastToast = Toast.makeText(activity, message, Toast.LENGTH_SHORT)
        lastToast?.show()
    }
}
