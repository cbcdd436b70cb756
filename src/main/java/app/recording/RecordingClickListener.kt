/*
 * Drives the recording controls of the video screen: kind 0 sets the screen's flags, swaps the
 * visible buttons, starts the chronometer from screen.elapsedMillis and starts a CameraX recording
 * into MediaStore with audio, while other kinds pause or resume that recording and its
 * chronometer. Both paths read and write state held by VideoRecordingScreen (recording, paused,
 * elapsedMillis, recorder), which keeps the chronometer and the recorder in step across taps.
 */
package app.recording

import android.content.ContentValues
import android.os.Environment
import android.os.SystemClock
import android.provider.MediaStore
import android.view.View
import android.widget.Toast
import com.example.newvoicechanger.Activities.Record.VideoRecordingScreen
import com.example.newvoicechanger.Ads.App
import com.example.newvoicechanger.R
import databinding.VideoRecordingBinding
import video.capture.CaptureCallback
import app.util2.getActivityString
import app.util2.hideView
import app.util2.lastToast
import app.util2.showView
import androidx.camera.video.MediaStoreOutputOptions
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Kind 0 starts a new video recording, any other kind toggles pause and resume.
 */
class RecordingClickListener(
    private val screen: VideoRecordingScreen,
    private val binding: VideoRecordingBinding,
    val kind: Int,
) : View.OnClickListener {
    override fun onClick(currentView: View) {
        when (kind) {
            0 -> {
                // The flags are set first so that the pause/resume branch sees an active, unpaused
                // recording.
                screen.finishRequested = false
                screen.paused = false
                screen.recording = true

                binding.switchCamera.hideView()
                binding.startRecording.hideView()
                binding.reset.showView()
                binding.videoPlayPause.showView()
                binding.done.showView()
                binding.recordTimeLayout.showView()

                // The base is moved back by the stored elapsed time, so with elapsedMillis 5000
                // the display starts at 00:05 rather than 00:00.
                binding.chronometer.setBase(SystemClock.elapsedRealtime() - screen.elapsedMillis)
                binding.chronometer.start()

                // Apply the target rotation to the video use case
                screen.videoCapture?.targetRotation = screen.rotation

                val activeRecording = screen.recorder
                // Any earlier recording is closed and cleared before a new one is prepared, so
                // screen.recorder holds at most one recording.
                if (activeRecording != null) {
                    activeRecording.close()
                    screen.runOnUiThread(VideoScreenRunnable(screen, 1))
                    screen.recorder = null
                }

                // Millisecond precision in the name keeps two starts within the same second from
                // getting the same name.
                val videoName = SimpleDateFormat(
                    "yyyy-MM-dd-HH-mm-ss-SSS",
                    Locale.getDefault()
                ).format(System.currentTimeMillis())

                val videoContentValues = ContentValues()
                videoContentValues.put(MediaStore.Video.Media.DISPLAY_NAME, videoName)
                videoContentValues.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4")

                val relativePath = "Movies/VoiceChangerRecording"
                videoContentValues.put(MediaStore.Video.Media.RELATIVE_PATH, relativePath)

                val contentResolver = screen.contentResolver
                val videoCollection = MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                val videoMediaOptions = MediaStoreOutputOptions.Builder(contentResolver, videoCollection)
                    .setContentValues(videoContentValues).build()

                // 0 is PERMISSION_GRANTED. Without it nothing is started: the screen goes back to
                // idle and asks for it, and the user taps again once it is granted.
                if (ContextCompat.checkSelfPermission(screen, "android.permission.RECORD_AUDIO") == 0) {
                    // Built from the same Movies/VoiceChangerRecording folder and videoName as the
                    // MediaStore entry, plus .mp4, and handed to the capture callback along with
                    // the temporary MP3 path.
                    val videoPath =
                        "${Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES).absolutePath}/VoiceChangerRecording/$videoName.mp4"
                    val audioPath = "${screen.filesDir.absolutePath}/temp_audio.mp3"

                    val videoCapture = screen.videoCapture
                    if (videoCapture != null) {
                        // Start a recording with audio enabled on the recorder output
                        val executor = ContextCompat.getMainExecutor(screen)
                        val listener = CaptureCallback(screen, videoPath, audioPath, 1)
                        // The listener runs on the main executor, so its events arrive on the UI
                        // thread.
                        val recording = videoCapture.output.prepareRecording(screen, videoMediaOptions)
                            .withAudioEnabled().start(executor, listener)
                        screen.recorder = recording
                    } else {
                        val notAvailableMsg =
                            screen.getActivityString(R.string.notAvailable)
                        lastToast?.cancel()
                        lastToast =
                            Toast.makeText(screen, notAvailableMsg, Toast.LENGTH_SHORT)
                                .apply { show() }
                    }
                } else {
                    screen.resetRecordingUi()
                    ActivityCompat.requestPermissions(screen, arrayOf("android.permission.RECORD_AUDIO"), 0)
                }
                // These run after every start attempt, including a denied permission, leaving done
                // disabled and dimmed.
                binding.done.isEnabled = false
                binding.done.alpha = 0.7f
            }

            else -> {
                var pausedNow = false
                // Pausing needs an active, unpaused recording; any other state, including no
                // recording, takes the resume branch, where a null recorder is skipped.
                if (screen.recording && !screen.paused) {
                    App.logEvent("video_recording_pause", "video_recording_pause")
                    screen.binding.videoPlayPause.setImageResource(com.example.newvoicechanger.R.drawable.resume_circle)
                    // Elapsed time is saved as now minus base: base 10,000 and now 17,500 give
                    // 7,500, and resuming sets base to now minus 7,500 so the paused span is not
                    // counted.
                    screen.elapsedMillis = SystemClock.elapsedRealtime() - binding.chronometer.base
                    binding.chronometer.stop()
                    screen.recorder?.pause()
                    pausedNow = true
                } else {
                    App.logEvent("video_recording_resume", "video_recording_resume")
                    screen.binding.videoPlayPause.setImageResource(com.example.newvoicechanger.R.drawable.ic_record)
                    binding.chronometer.setBase(SystemClock.elapsedRealtime() - screen.elapsedMillis)
                    binding.chronometer.start()
                    screen.recorder?.resume()
                }
                // paused becomes true only when this tap paused; a resume tap always clears it.
                screen.paused = pausedNow
            }
        }
    }
}
