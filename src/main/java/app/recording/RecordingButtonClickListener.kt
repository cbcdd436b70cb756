/*
 * Starts audio recording or toggles pause for the audio screen, and kind chooses which. For 0 it
 * checks permissions, restarts the chronometer from elapsedMillis, prepares the recorder if
 * needed, opens the output file and runs RecordAudioLoop on an IO coroutine. Any other value
 * pauses or resumes. elapsedMillis carries the shown time across pauses: pausing stores now minus
 * the chronometer base, and starting or resuming sets the base to now minus it.
 */
package app.recording

import analytics.Analytics
import android.os.SystemClock
import android.view.View
import android.widget.Chronometer
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import app.util2.getActivityString
import app.util2.hasAllPermissions
import app.util2.hideView
import app.util2.lastToast
import app.util2.showView
import com.example.newvoicechanger.Activities.Record.AudioRecordingScreen
import databinding.RecordingBinding
import java.io.DataOutputStream
import java.io.FileOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class RecordingButtonClickListener(
    private val kind: Int,
    private val binding: RecordingBinding,
    private val screen: AudioRecordingScreen
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                val permissions = screen.maxDurationMs
                if (screen.hasAllPermissions(
                        permissions.value
                    )
                ) {
                    binding.audioRecordingLayout.showView()
                    binding.noRecordingLayout.hideView()
                    screen.paused = false
                    screen.recording = true
                    // Moving the base back by elapsedMillis makes the chronometer continue from
                    // the stored time; with 0 stored it starts at 00:00:00.
                    val elapsedRealtime =
                        SystemClock.elapsedRealtime() - screen.elapsedMillis
                    val g: Chronometer = binding.chronometer
                    g.setBase(elapsedRealtime)
                    g.start()
                    try {
                        // prepareRecording runs only when no recorder exists, so a later start
                        // reuses the existing audioRecord.
                        if (screen.audioRecord == null) {
                            screen.prepareRecording()
                        }
                        // Falls back to resetting the UI when no recorder could be prepared
                        (if (screen.audioRecord != null) {
                            // The stream is opened, 44 zero bytes are written ahead of any audio
                            // and writing is set, all before startRecording and before
                            // RecordAudioLoop launches on Dispatchers.IO.
                            screen.outputStream = DataOutputStream(
                                FileOutputStream(
                                    screen.outputPath
                                )
                            )
                            screen.outputStream?.write(ByteArray(44))
                            screen.writing = true
                            val audioRecord = screen.audioRecord
                            if (audioRecord != null) {
                                audioRecord.startRecording()
                            }
                            screen.lifecycleScope.launch(
                                Dispatchers.IO
                            ) { RecordAudioLoop(screen) }
                            screen.recording = true
                            Unit
                        } else {
                            null
                        }) ?: screen.resetUi()
                    } catch (e: Exception) {
                        val activityString = screen.getActivityString(
                            2132017690
                        )
                        lastToast?.cancel()
                        val makeText = Toast.makeText(screen, activityString, 0)
                        lastToast = makeText
                        makeText?.show()
                        screen.finish()
                    }
                    // The event is logged, and the save button disabled and dimmed, whether or not
                    // starting succeeded; ChronometerTickListener re-enables the button after one
                    // second of recording.
                    Analytics.logEvent(
                        "audio_recording_scrn",
                        "audio_recording_scrn"
                    )
                    binding.saveAudioRec.setEnabled(false)
                    binding.saveAudioRec.setAlpha(0.7f)
                } else {
                    screen.permissionLauncher.launch(
                        permissions.value
                    )
                }
            }

            else -> {
                // Pauses while a recording runs unpaused, otherwise resumes, and this resume path
                // also runs when recording is false. For example, pausing at 12,000 ms stores
                // 12,000, and resuming when elapsedRealtime is 100,000 sets the base to 88,000, so
                // the display goes on from 00:00:12.
                var nowPaused = false
                if (screen.recording && !screen.paused) {
                    Analytics.logEvent(
                        "voice_recording_pause",
                        "voice_recording_pause"
                    )
                    screen.binding.pauseResumeButton
                        .setImageResource(
                            2131232897
                        )
                    screen.elapsedMillis =
                        SystemClock.elapsedRealtime() - binding.chronometer.base
                    binding.chronometer.stop()
                    nowPaused = true
                } else {
                    Analytics.logEvent(
                        "voice_recording_resume",
                        "voice_recording_resume"
                    )
                    screen.binding.pauseResumeButton
                        .setImageResource(
                            2131232904
                        )
                    binding.chronometer.base =
                        SystemClock.elapsedRealtime() - screen.elapsedMillis
                    binding.chronometer.start()
                }
                // paused is written once after either branch, so it is true only after a pause.
                screen.paused = nowPaused
            }
        }
    }
}
