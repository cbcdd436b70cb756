/*
 * Stops all playback, picks output locations for a processed audio file and a possible video file,
 * and writes them on the IO dispatcher. It then shows a toast and moves to the saved-file screen.
 * Files go under app-specific external storage: audio in Music/Effects and video in
 * Movies/Recordings. Each file name is built from a prefix, an extension and the current time in
 * seconds. After the save, the app-wide retry counter decides the route: below 3, an interstitial
 * is shown and the move waits for its finish callback; otherwise the counter resets to 0 and the
 * move happens at once.
 */
package app.effects

import android.content.Intent
import android.os.Bundle
import android.os.Environment
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import com.example.newvoicechanger.Activities.ApplyAffects.ApplyEffectsActivity
import com.example.newvoicechanger.Activities.FileSaved.FileSaveActivity
import com.example.newvoicechanger.Ads.App
import com.example.newvoicechanger.R
import app.util.FileNameUtils
import ads.AdCallback
import app.session.AdSessionManager
import app.util2.getActivityString
import app.util2.hideView
import app.util2.lastToast
import java.io.File
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

fun CoroutineScope.prepareEffectsOutput(
    activity: ApplyEffectsActivity,
    effectsProcessor: EffectInfo
) {
    // The preview, the ad session and any playing audio effect are all halted before any file is
    // written.
    activity.pausePlayback()
    AdSessionManager.getInstance().stop()
    val audioEffect: AudioEffect? = activity.audioPlayer
    if (audioEffect != null && audioEffect.isPlaying) audioEffect.stop()
    val downloadFolder = File(activity.getExternalFilesDir(Environment.DIRECTORY_MUSIC), "Effects").toString()
    var directory = File(downloadFolder)
    // mkdirs also creates missing parent folders; its boolean result is not checked.
    if (!directory.exists()) directory.mkdirs()
    // Holder shared with the save task
    val audioFile = Ref.ObjectRef<File>()
    // The name is built from seconds, not milliseconds: 12345 ms becomes 12. The audio path sent
    // onward is read from this holder only after the save has finished.
    audioFile.element = File(directory, FileNameUtils.generateName("AudioVoiceEffect", ".wav", System.currentTimeMillis() / 1000))
    val videoDirectory = File(activity.getExternalFilesDir(Environment.DIRECTORY_MOVIES), "Recordings")
    if (!videoDirectory.exists()) videoDirectory.mkdirs()
    var videoFile = File(videoDirectory, FileNameUtils.generateName("VideoVoiceEffect", ".mp4", System.currentTimeMillis() / 1000))
    launch {
        // The save runs on the IO dispatcher and suspends this coroutine until it returns, so the
        // player release, toast and navigation below all happen after the files are written.
        withContext(Dispatchers.IO) { activity.saveAudioFile(effectsProcessor, audioFile, directory, videoFile) }
        activity.exoPlayer?.release()
        val message: String = activity.getActivityString(R.string.audio_saved)
        // Cancelling the previous toast stops repeated saves from queuing messages.
        lastToast?.cancel()
        lastToast = Toast.makeText(activity, message, Toast.LENGTH_SHORT)
        lastToast?.show()
        val dialogView = activity.getBinding().loadingLayout.main as ConstraintLayout
        dialogView.hideView()
        // hasVideo only decides whether VideoPath carries the video file's path or an empty
        // string; the ad and reset logic is the same on both branches.
        if (activity.hasVideo) {
            // With the counter at 0, 1 or 2, an ad is shown and navigation happens in onAdFinished
            // whatever its flag; at 3 or more the else branch runs.
            if (App.adRetryLimit < 3) {
                App.consentGiven = true
                val interstitialManager = activity.interstitialManager
                interstitialManager?.let { 
                    it.showAdWithCounter(object : AdCallback { override fun onAdFinished(z: Boolean) {
                        val intent = Intent(activity, FileSaveActivity::class.java)
                        val bundle = Bundle()
                        bundle.putString("AudioPath", audioFile.element.absolutePath)
                        bundle.putString("VideoPath", videoFile.absolutePath)
                        intent.putExtras(bundle)
                        activity.startActivity(intent)
                        activity.finish()
                    } })
                }
            } else {
                // Resetting to 0 sends the next save through the ad path again.
                App.adRetryLimit = 0
                val intent = Intent(activity, FileSaveActivity::class.java)
                val bundle = Bundle()
                bundle.putString("AudioPath", audioFile.element.absolutePath)
                bundle.putString("VideoPath", videoFile.absolutePath)
                intent.putExtras(bundle)
                activity.startActivity(intent)
                activity.finish()
            }
        } else {
            if (App.adRetryLimit < 3) {
                App.consentGiven = true
                val interstitialManager = activity.interstitialManager
                interstitialManager?.let { 
                    it.showAdWithCounter(object : AdCallback { override fun onAdFinished(z: Boolean) {
                        val intent = Intent(activity, FileSaveActivity::class.java)
                        val bundle = Bundle()
                        bundle.putString("AudioPath", audioFile.element.absolutePath)
                        bundle.putString("VideoPath", "")
                        intent.putExtras(bundle)
                        activity.startActivity(intent)
                        activity.finish()
                    } })
                }
            } else {
                App.adRetryLimit = 0
                val intent = Intent(activity, FileSaveActivity::class.java)
                val bundle = Bundle()
                bundle.putString("AudioPath", audioFile.element.absolutePath)
                bundle.putString("VideoPath", "")
                intent.putExtras(bundle)
                activity.startActivity(intent)
                activity.finish()
            }
        }
    }
}
