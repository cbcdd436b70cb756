package app.recording

import android.os.SystemClock
import android.widget.Chronometer
import com.example.newvoicechanger.Activities.Record.VideoRecordingScreen
import databinding.VideoRecordingBinding
import java.util.Locale

/** Chronometer tick of the video screen: shows HH:mm:ss and enables done after one second of recording. */
suspend fun RecordingTimerUpdate(chronometer: Chronometer, screen: VideoRecordingScreen, binding: VideoRecordingBinding) {
    val elapsed = SystemClock.elapsedRealtime() - chronometer.base
    val hours = elapsed / 3600000
    val minutes = (elapsed % 3600000) / 60000
    val seconds = (elapsed % 60000) / 1000
    chronometer.text = String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds)
    if (screen.recording && elapsed >= 1000) {
        binding.done.isEnabled = true
        binding.done.alpha = 1.0f
    }
}
