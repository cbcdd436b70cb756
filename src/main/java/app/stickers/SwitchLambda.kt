/*
 * Bundles six action bodies into one function object: kind picks the body, and first and second
 * carry the two objects it works on. Both are cast to whatever that body expects, so a mismatched
 * pair fails with ClassCastException when invoked. Kind 0 shares a sticker clip from the preview
 * screen, 1 checks text-to-speech input and either starts work or opens the recheck screen, 2
 * clears stored subscription state after a billing connection failure, 4 updates the in-app
 * screen, 5 closes a dialog, and every other kind runs the file import.
 */
package app.stickers

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.FileProvider
import androidx.lifecycle.lifecycleScope
import androidx.preference.PreferenceManager

import com.example.newvoicechanger.Activities.ImportsFiles.ImportsFilesActivity
import com.example.newvoicechanger.Activities.InAppScreen
import com.example.newvoicechanger.Activities.ReCheckFileScreen
import com.example.newvoicechanger.Activities.StickersVoice.StickerPreviewActivity
import com.example.newvoicechanger.Activities.TextToSpeech.TextToSpeechActivity
import com.example.newvoicechanger.Ads.App

import analytics.Analytics
import ads.AdCallback
import app.billing.BillingClientWrapper
import databinding.ImportsFilesBinding
import databinding.InAppScreenBinding
import databinding.TextToSpeechBinding
import app.databinding.TrimmerControls
import app.importfiles.ImportFileLauncher
import prefs.AppPreferences
import app.tts.LazyInitializer
import app.ui.effects.EffectsAdapter
import app.util2.getActivityString
import app.util2.hasInternetCapability
import app.util2.hideKeyboard
import app.util2.lastToast
import app.util2.runDelayed
import app.util2.showView


import java.io.File
import java.io.FileOutputStream


import kotlinx.coroutines.launch

// Several lambda bodies share this class; [kind] selects the one that runs.
class SwitchLambda(val kind: Int, val first: Any?, val second: Any?) : () -> Any? {

    override fun invoke(): Any? {
        when (kind) {
            0 -> {
                Analytics.logEvent("sticker_voice_preview_share", "sticker_voice_preview_share")
                val stickerPreviewActivity = first as StickerPreviewActivity
                val stickers = stickerPreviewActivity.stickers
                val resId = if (stickers != null) stickers.resId else 0
                // The file is named after the sticker title, so stickers with the same title share
                // one file.
                val fileName = stickers?.title + ".mp4"
                val openRawResource = stickerPreviewActivity.resources.openRawResource(resId)
                // Writing under the app's external files directory keeps the file reachable
                // through the FileProvider below, whose getUriForFile throws if the file lies
                // outside the provider's configured paths.
                val externalFilesDir = stickerPreviewActivity.getExternalFilesDir(null)
                val file = File(externalFilesDir, fileName)
                openRawResource.use {
                // The resource is copied only when the file is absent, so a file left by an
                // earlier share is reused as it is. The stream is opened and closed either way.
                if (!file.exists()) {
                    FileOutputStream(file).use { fileOutputStream ->
                    val buffer = ByteArray(1024)
                    // Copies in 1024-byte chunks; read returns -1 at end of stream, which the read
                    // <= 0 test catches.
                    while (true) {
                        val read = openRawResource.read(buffer)
                        if (read <= 0) {
                            break
                        }
                        fileOutputStream.write(buffer, 0, read)
                    }
                    fileOutputStream.flush()
                    fileOutputStream.close()
                    }
                    openRawResource.close()
                }
                }
                val intent = Intent("android.intent.action.SEND")
                val uriForFile = FileProvider.getUriForFile(stickerPreviewActivity, "voicechanger.audioeffect.soundrecorder.provider", file)
                intent.type = "video/*"
                intent.putExtra("android.intent.extra.STREAM", uriForFile)
                stickerPreviewActivity.startActivity(Intent.createChooser(intent, stickerPreviewActivity.getActivityString(2132017751)))
                // Opening the share pauses playback, switches the play/pause button's icon and
                // sets paused, keeping the activity's flag in step with the player.
                val player = stickerPreviewActivity.player
                if (player != null) {
                    player.pause()
                }
                (second as TrimmerControls).playPause.setImageResource(2131232530)
                stickerPreviewActivity.paused = true
                return Unit
            }
            1 -> {
                Analytics.logEvent("tts_conversion", "tts_conversion")
                val textToSpeechActivity = first as TextToSpeechActivity
                textToSpeechActivity.hideKeyboard(textToSpeechActivity.binding.editText)
                val sourceTextBinding = second as TextToSpeechBinding
                // Text of 50 or more characters goes on, and shorter text only shows a toast, so
                // 49 characters is refused and 50 accepted.
                if (sourceTextBinding.editText.text.toString().length >= 50) {
                    textToSpeechActivity.showPremiumIcon()
                    if (textToSpeechActivity.binding.editText.text.toString().length > 0) {
                        // Without an internet-capable network a toast is shown instead of any
                        // further work.
                        if (textToSpeechActivity.hasInternetCapability()) {
                            // An empty mergedAudioPath shows the progress layout and runs
                            // LazyInitializer kind 2 after 100 ms. A non-empty path instead stops
                            // and releases playback and opens the recheck screen with that path.
                            if (textToSpeechActivity.mergedAudioPath.length == 0) {
                                val root = textToSpeechActivity.binding.progressLayout.main as ConstraintLayout
                                root.showView()
                                runDelayed(100L) { LazyInitializer(textToSpeechActivity, 2).invoke() }
                            } else {
                                textToSpeechActivity.stopAndReset()
                                val mediaPlayer = textToSpeechActivity.mediaPlayer
                                if (mediaPlayer != null) {
                                    mediaPlayer.release()
                                }
                                // App.adFrequency is shared. Below 3 the recheck screen gets true
                                // and the counter is untouched; at 3 or more it gets false and the
                                // counter is reset, so 2 passes true while 3 passes false and
                                // leaves 0.
                                if (App.adFrequency < 3) {
                                    textToSpeechActivity.openRecheckScreen(textToSpeechActivity.mergedAudioPath, true)
                                } else {
                                    App.adFrequency = 0
                                    textToSpeechActivity.openRecheckScreen(textToSpeechActivity.mergedAudioPath, false)
                                }
                            }
                        } else {
                            val message = textToSpeechActivity.getActivityString(2132017645)
                            // lastToast is shared, so cancelling it first replaces any visible
                            // toast rather than queueing another; duration 0 is
                            // Toast.LENGTH_SHORT.
                            lastToast?.cancel()
                            lastToast = Toast.makeText(textToSpeechActivity, message, 0)
                            lastToast?.show()
                        }
                    }
                } else {
                    val message = textToSpeechActivity.getActivityString(2132017684)
                    lastToast?.cancel()
                    lastToast = Toast.makeText(textToSpeechActivity, message, 0)
                    lastToast?.show()
                }
                return Unit
            }
            2 -> {
                Log.e("TAG", "onConnectionFailed")
                // Clears the three stored subscription IDs to empty strings and resets the
                // subscribed flag. It also turns off testMode on the ad configuration when one
                // exists.
                val billingClientWrapper = first as BillingClientWrapper
                val app = (billingClientWrapper.context as Context).applicationContext as App
                val adInitializer = app.adConfig
                if (adInitializer != null) {
                    adInitializer.testMode = false
                }
                val context = billingClientWrapper.context as Context
                AppPreferences.putString(context, "SUBSCRIBED_ID_WEEKLY", "")
                AppPreferences.putString(context, "SUBSCRIBED_ID_MONTHLY", "")
                AppPreferences.putString(context, "SUBSCRIBED_ID_YEARLY", "")
                // After the flag is cleared, the callback passed as second runs first and the
                // wrapper's onComplete second, so both see the cleared state.
                AppPreferences.setSubscribed(context, false)
                (second as Function0<*>).invoke()
                (billingClientWrapper.onComplete as Function0<*>).invoke()
                return Unit
            }
            // Sets showSplash on the in-app screen and reveals its cancelAd view; nothing here
            // reverts either.
            4 -> {
                (first as InAppScreen).showSplash = true
                (second as InAppScreenBinding).cancelAd.showView()
                return Unit
            }
            5 -> {
                // The dialog is dismissed before the adapter's onWatchClick runs, so the callback
                // starts with it already closed.
                Analytics.logEvent("ambient_premium_screen", "ambient_premium_screen")
                (first as Dialog).dismiss()
                (second as EffectsAdapter).onWatchClick.invoke()
                return Unit
            }
            else -> {
                Analytics.logEvent("fileimport_import", "fileimport_import")
                // Tab 0 imports firstFileList and any other tab imports secondFileList; if the
                // chosen list is null, the same toast is shown either way.
                val selectedTabPosition = (first as ImportsFilesBinding).tabLayout.selectedTabPosition
                val importsFilesActivity = second as ImportsFilesActivity
                if (selectedTabPosition == 0) {
                    if (importsFilesActivity.firstFileList != null) {
                        // The in-app screen replaces the recheck screen only when bannerEnabled is
                        // set, interstitialCounter is exactly 1 and SUBSCRIPTION_DONE is false.
                        // Clearing bannerEnabled makes the next import skip this detour.
                        if (App.bannerEnabled) {
                            val app = importsFilesActivity.applicationContext as App
                            val adInitializer = app.adConfig
                            if (adInitializer != null && adInitializer.interstitialCounter == 1) {
                                val preferences = PreferenceManager.getDefaultSharedPreferences(importsFilesActivity)
                                AppPreferences.preferences = preferences
                                if (!preferences.getBoolean("SUBSCRIPTION_DONE", false)) {
                                    App.bannerEnabled = false
                                    val intent = Intent(importsFilesActivity, InAppScreen::class.java)
                                    val bundle = Bundle()
                                    bundle.putBoolean("fromAny", true)
                                    bundle.putString("gotoScreen", "8")
                                    bundle.putString("filePath", importsFilesActivity.firstFileList!!.path)
                                    intent.putExtras(bundle)
                                    importsFilesActivity.startActivity(intent)
                                    return Unit
                                }
                            }
                        }
                        // consentGiven is true while the interstitial may be showing and is set
                        // back to false on both paths before the recheck screen opens.
                        App.consentGiven = true
                        val interstitialAd = importsFilesActivity.interstitialAd
                        if (interstitialAd != null) {
                            // Navigation waits for onAdFinished and ignores its shown flag,
                            // reading firstFileList again at that later point.
                            interstitialAd.tryShowAd(listener = object : AdCallback { override fun onAdFinished(shown: Boolean) {
                                // After the ad the recheck screen opens as on the direct path.
                                App.consentGiven = false
                                val intent = Intent(importsFilesActivity, ReCheckFileScreen::class.java)
                                intent.putExtras(Bundle().apply {
                                    putString("AudioPath", importsFilesActivity.firstFileList!!.path)
                                    putString("from", "import")
                                })
                                importsFilesActivity.startActivity(intent)
                            } })
                        } else {
                            App.consentGiven = false
                            val intent = Intent(importsFilesActivity, ReCheckFileScreen::class.java)
                            val bundle = Bundle()
                            bundle.putString("AudioPath", importsFilesActivity.firstFileList!!.path)
                            bundle.putString("from", "import")
                            intent.putExtras(bundle)
                            importsFilesActivity.startActivity(intent)
                        }
                    } else {
                        val message = importsFilesActivity.getActivityString(2132017687)
                        lastToast?.cancel()
                        lastToast = Toast.makeText(importsFilesActivity, message, 0)
                        lastToast?.show()
                    }
                } else if (importsFilesActivity.secondFileList != null) {
                    // Any earlier temp_audio.mp3 in internal storage is deleted, then
                    // ImportFileLauncher runs in lifecycleScope with that path, so it is cancelled
                    // if the activity is destroyed.
                    val tempPath = importsFilesActivity.filesDir.absolutePath + "/temp_audio.mp3"
                    val tempFile = File(tempPath)
                    if (tempFile.exists()) {
                        tempFile.delete()
                    }
                    importsFilesActivity.lifecycleScope.launch { ImportFileLauncher(importsFilesActivity, tempPath)(this) }
                } else {
                    val message = importsFilesActivity.getActivityString(2132017687)
                    lastToast?.cancel()
                    lastToast = Toast.makeText(importsFilesActivity, message, 0)
                    lastToast?.show()
                }
                return Unit
            }
        }
    }
}
