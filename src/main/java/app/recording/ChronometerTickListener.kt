/*
 * Updates the elapsed time on each chronometer tick, and kind chooses the screen. For 0 it writes
 * HH:MM:SS itself for the audio screen and unlocks the save button. Any other value hands the tick
 * to RecordingTimerUpdate in a coroutine for the video screen. owner and binding must match kind,
 * because each branch casts them and a mismatch throws ClassCastException.
 */
package app.recording

import android.os.SystemClock
import android.widget.Chronometer
import androidx.lifecycle.lifecycleScope
import app.audio.recheck.LocaleBaseActivity
import com.example.newvoicechanger.Activities.Record.AudioRecordingScreen
import com.example.newvoicechanger.Activities.Record.VideoRecordingScreen
import databinding.RecordingBinding
import databinding.VideoRecordingBinding
import kotlinx.coroutines.launch
import java.util.Locale

class ChronometerTickListener(
    private val owner: LocaleBaseActivity,
    private val binding: Any,
    private val kind: Int
) : Chronometer.OnChronometerTickListener {
    override fun onChronometerTick(chronometer: Chronometer) {
        when (kind) {
            0 -> {
                val audioRecordingScreen = owner as AudioRecordingScreen
                val recordingBinding = binding as RecordingBinding
                val elapsedRealtime =
                    SystemClock.elapsedRealtime() - chronometer.base
                // Splits the elapsed milliseconds into whole hours, minutes and seconds. For
                // example, 3,725,400 gives 1 hour with 125,400 left, then 2 minutes and 5 seconds,
                // shown as 01:02:05. Locale.US fixes the digit format, and hours above 99 print
                // with more digits.
                val hours = (elapsedRealtime / 3600000).toInt()
                val remainder = elapsedRealtime - 3600000 * hours
                val minutes = remainder.toInt() / 60000
                val seconds = (remainder - 60000 * minutes).toInt() / 1000
                val format = String.format(
                    Locale.US,
                    "%02d:%02d:%02d",
                    hours,
                    minutes,
                    seconds
                )
                chronometer.text = format
                // Re-enables and undims the save button, which RecordingButtonClickListener
                // disables when recording starts, once at least one second has been recorded.
                if (audioRecordingScreen.recording && elapsedRealtime >= 1000) {
                    recordingBinding.saveAudioRec.setEnabled(true)
                    recordingBinding.saveAudioRec.setAlpha(1.0f)
                }
            }

            else -> {
                val videoRecordingScreen2 =
                    owner as VideoRecordingScreen
                val videoRecordingBinding =
                    binding as VideoRecordingBinding
                // The coroutine runs on the activity's lifecycleScope, so it is cancelled when the
                // activity is destroyed.
                videoRecordingScreen2.lifecycleScope.launch {
                    RecordingTimerUpdate(
                        chronometer,
                        videoRecordingScreen2,
                        videoRecordingBinding
                    )
                }
            }
        }
    }
}
