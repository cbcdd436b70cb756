/*
 * Finishes an audio recording: any non-zero kind logs a completion event and schedules a kind-0
 * action, and kind 0 stops recording, then either opens InAppScreen or tries to show the loaded
 * interstitial.
 */
package app.recording

import android.content.Intent
import android.os.Bundle

import androidx.preference.PreferenceManager
import analytics.Analytics
import app.util2.runDelayed
import callbacks.AdCallbackParams
import com.example.newvoicechanger.Activities.InAppScreen
import com.example.newvoicechanger.Activities.Record.AudioRecordingScreen
import com.example.newvoicechanger.Ads.App
import com.example.newvoicechanger.R
import databinding.RecordingBinding
import prefs.AppPreferences

class RecordingStopAction(
    private val kind: Int,
    private val binding: RecordingBinding,
    private val screen: AudioRecordingScreen,
) : () -> Unit {

    override fun invoke() {
        val b = binding
        val f = screen
        when (kind) {
            0 -> {
                // Save is disabled before stopping, blocking further taps on it during the stop.
                b.saveAudioRec.isEnabled = false
                f.stopRecording()
                b.pauseResumeButton.setImageResource(R.drawable.stop)

                // InAppScreen opens only when banners are enabled, the interstitial counter is
                // exactly 1 and SUBSCRIPTION_DONE is not true; then bannerEnabled is cleared and
                // the return skips the interstitial.
                if (App.bannerEnabled && (f.applicationContext as App).adConfig?.interstitialCounter == 1) {
                    val preferences = PreferenceManager.getDefaultSharedPreferences(f)
                    // The shared AppPreferences holder is pointed at the default preferences
                    // before they are read.
                    AppPreferences.preferences = preferences
                    if (!preferences.getBoolean("SUBSCRIPTION_DONE", false)) {
                        App.bannerEnabled = false
                        val intent = Intent(f, InAppScreen::class.java)
                        val bundle = Bundle()
                        bundle.putBoolean("fromAny", true)
                        bundle.putString("gotoScreen", "4")
                        // The output path travels with gotoScreen "4", so InAppScreen receives the
                        // recorded file.
                        bundle.putString("filePath", f.outputPath)
                        intent.putExtras(bundle)
                        f.startActivity(intent)
                        return Unit
                    }
                }

                // adShowing is set even when no interstitial exists; the callback carries the
                // screen and binding into tryShowAd.
                App.adShowing = true
                val interstitial = f.interstitialAd
                if (interstitial != null) {
                    val callback = AdCallbackParams()
                    callback.screen = f
                    callback.binding = b
                    interstitial.tryShowAd(false, callback)
                }
                return Unit
            }
            else -> {
                Analytics.logEvent("voice_recording_complete", "voice_recording_complete")
                // A fresh kind-0 action is handed to runDelayed with 200L, so the stop runs later
                // rather than inside this call.
                runDelayed(200L, RecordingStopAction(0, b, f))
                return Unit
            }
        }
    }
}
