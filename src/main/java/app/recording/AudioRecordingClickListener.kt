/*
 * Handles clicks on the audio recording screen, and kind chooses the action: 0 stops and exits, 1
 * pauses and opens a dialog, 2 checks permissions and moves on to video recording, and any other
 * value shows a toast. On the way to video recording it may first open a subscription screen or
 * show an interstitial ad. All the state it reads and changes lives on the screen, mainly the
 * recording and paused flags, elapsedMillis and the chronometer, which
 * RecordingButtonClickListener also drives.
 */
package app.recording

import ads.AdCallback
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.os.SystemClock
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import android.widget.Toast
import androidx.preference.PreferenceManager
import app.util2.getActivityString
import app.util2.hasAllPermissions
import app.util2.lastToast
import com.example.newvoicechanger.Activities.InAppScreen
import com.example.newvoicechanger.Activities.Record.AudioRecordingScreen
import com.example.newvoicechanger.Activities.Record.VideoRecordingScreen
import com.example.newvoicechanger.Ads.App
import prefs.AppPreferences

class AudioRecordingClickListener(
    private val screen: AudioRecordingScreen,
    private val kind: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                screen.stopAndExit()
            }

            1 -> {
                // Pausing only happens while a recording runs and is not already paused, and it
                // only stops the chronometer, swaps the button image and sets paused.
                // elapsedMillis keeps the time shown so far: with base 10,000 and now 25,000 it
                // stores 15,000, which a later resume subtracts from the clock.
                if (screen.recording && !screen.paused) {
                    screen.binding.pauseResumeButton
                        .setImageResource(
                            2131232897
                        )
                    screen.elapsedMillis =
                        SystemClock.elapsedRealtime() - screen.binding.chronometer.base
                    screen.binding.chronometer.stop()
                    screen.paused = true
                }
                try {
                    // Neither the back button nor a touch outside can dismiss the dialog, so only
                    // its two buttons, each wired to a DialogButtonListener, close it. Any
                    // exception while building it is caught and dropped, which leaves the
                    // recording paused with no dialog.
                    val dialog = Dialog(screen)
                    dialog.requestWindowFeature(1)
                    dialog.setCancelable(false)
                    dialog.setCanceledOnTouchOutside(false)
                    dialog.setContentView(
                        2131558479
                    )
                    val window = dialog.window
                    if (window != null) {
                        window.setBackgroundDrawableResource(
                            android.R.color.transparent
                        )
                    }
                    // Copies the window's current attributes and sets width and height to -1, the
                    // platform's MATCH_PARENT value, so the transparent dialog fills the screen.
                    val layoutParams = WindowManager.LayoutParams()
                    layoutParams.copyFrom(dialog.window!!.attributes)
                    layoutParams.width = -1
                    layoutParams.height = -1
                    dialog.window!!.attributes = layoutParams
                    if (!dialog.isShowing) {
                        dialog.show()
                        val textView = dialog.findViewById<TextView>(
                            2131362069
                        )
                        val textView2 = dialog.findViewById<TextView>(
                            2131361968
                        )
                        textView.setOnClickListener(
                            DialogButtonListener(screen, dialog, 1)
                        )
                        textView2.setOnClickListener(DialogButtonListener(dialog, screen))
                        dialog.show()
                    }
                } catch (e2: Exception) {
                }
            }

            2 -> {
                val permissions = screen.maxDurationMs
                if (screen.hasAllPermissions(
                        permissions.value
                    )
                ) {
                    // The subscription screen opens only while App.showInAppScreen is true,
                    // adConfig exists, interstitialCounter is exactly 1 and SUBSCRIPTION_DONE is
                    // not set. Clearing the flag before InAppScreen starts sends later clicks down
                    // the ad path, and the early return skips the video screen for this click.
                    if (App.showInAppScreen) {
                        val adManager =
                            (screen.applicationContext as App).adConfig
                        if (adManager != null && adManager.interstitialCounter == 1) {
                            val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(screen)
                            // Reading the default preferences here also stores them on
                            // AppPreferences.
                            AppPreferences.preferences = sharedPreferences
                            if (!sharedPreferences.getBoolean(
                                    "SUBSCRIPTION_DONE",
                                    false
                                )
                            ) {
                                App.showInAppScreen = false
                                val intent =
                                    Intent(screen, InAppScreen::class.java)
                                val bundle = Bundle()
                                bundle.putBoolean("fromAny", true)
                                bundle.putString("gotoScreen", "6")
                                intent.putExtras(bundle)
                                screen.startActivity(intent)
                                return
                            }
                        }
                    }
                    // The code reaches this point when no subscription screen opened.
                    // VideoRecordingScreen starts from the ad callback once the ad finishes,
                    // whether or not it was shown, or at once when the screen holds no
                    // interstitial object.
                    App.consentGiven = true
                    val interstitialAd = screen.interstitialAd
                    if (interstitialAd != null) {
                        interstitialAd.tryShowAd(
                            false,
                            object : AdCallback {
                                override fun onAdFinished(shown: Boolean) {
                                    App.isAdShowing = false
                                    screen.startActivity(Intent(screen, VideoRecordingScreen::class.java).putExtras(Bundle()))
                                }
                            }
                        )
                    } else {
                        screen.startActivity(Intent(screen, VideoRecordingScreen::class.java).putExtras(Bundle()))
                    }
                } else {
                    screen.permissionLauncher.launch(
                        permissions.value
                    )
                }
            }

            else -> {
                val activityString = screen.getActivityString(
                    2132017260
                )
                // Cancels the toast kept in lastToast before showing a new short one, so repeated
                // clicks replace the message instead of queueing it.
                lastToast?.cancel()
                val makeText = Toast.makeText(screen, activityString, 0)
                lastToast = makeText
                makeText?.show()
            }
        }
    }
}
