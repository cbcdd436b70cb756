package app.recording

import android.content.ContentValues
import android.os.Environment
import android.os.SystemClock
import android.provider.MediaStore
import android.util.Size
import android.view.View
import android.widget.Toast
import com.example.newvoicechanger.Activities.Record.VideoRecordingScreen
import com.example.newvoicechanger.Ads.App
import com.example.newvoicechanger.R
import databinding.VideoRecordingBinding
import listeners.RecordEventListener
import utils.getActivityString
import utils.hideView
import utils.lastToast
import utils.showView
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Locale
import kotlin.math.abs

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
                // Reset the pause and finish flags before the new recording so a later toggle
                // treats it as running, not paused.
                screen.finishRequested = false
                screen.paused = false
                screen.recording = true

                hideView(binding.switchCamera)
                hideView(binding.startRecording)
                showView(binding.reset)
                showView(binding.videoPlayPause)
                showView(binding.done)
                showView(binding.recordTimeLayout)

                // Offsets the base by the time already counted, so the display resumes from it;
                // with elapsedMillis 5000 it starts at 00:05.
                binding.chronometer.setBase(SystemClock.elapsedRealtime() - screen.elapsedMillis)
                binding.chronometer.start()
                screen.recorder = null

                // Apply the target rotation to the video use case
                val controller = screen.cameraController
                if (controller != null) {
                    val desiredRotation = screen.lastState
                    val currentRotation = (controller.f as G.U_2).B(-1)
                    // -1 means no rotation is set; the use case is rebuilt only when it is unset
                    // or differs from lastState.
                    if (currentRotation == -1 || currentRotation != desiredRotation) {
                        val configBuilder = controller.j(controller.e) as E.C_2
                        val config = configBuilder.p() as G.U_2
                        val configRotation = config.B(-1)
                        if (configRotation == -1 || configRotation != desiredRotation) {
                            configBuilder.b(desiredRotation)
                        }
                        // Width and height are swapped only for a quarter turn: the mapped values
                        // differ by 90 or 270, so the remainder mod 180 is 90. A turn between 0
                        // and 270 swaps 1920x1080 to 1080x1920; one between 0 and 180 gives 0 and
                        // keeps the size.
                        if (configRotation != -1 && desiredRotation != -1 && configRotation != desiredRotation) {
                            val configDegrees = g5.b_2.m(configRotation)
                            if (abs(g5.b_2.m(desiredRotation) - configDegrees) % 180 == 90) {
                                val size = config.a(G.U_2.f1, null) as Size?
                                if (size != null) {
                                    configBuilder.a(Size(size.height, size.width))
                                }
                            }
                        }
                        // The rebuilt config is stored in e first, then f takes it directly when
                        // c() returns null, or through m(...) otherwise.
                        controller.e = configBuilder.p()
                        val session = controller.c()
                        if (session == null) {
                            controller.f = controller.e
                        } else {
                            controller.f = controller.m(session.n(), controller.d, controller.h)
                        }
                        controller.I()
                    }
                }

                val activeRecording = screen.recorder
                if (activeRecording != null) {
                    activeRecording.close()
                    screen.runOnUiThread(ResetRunnable(screen, 1))
                    screen.recorder = null
                }

                // Millisecond precision keeps names distinct for recordings started within the
                // same second.
                val videoName = SimpleDateFormat(
                    "yyyy-MM-dd-HH-mm-ss-SSS",
                    Locale.getDefault()
                ).format(System.currentTimeMillis())

                val videoContentValues = ContentValues()
                videoContentValues.put(MediaStore.Video.Media.DISPLAY_NAME, videoName)
                videoContentValues.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4")

                // RELATIVE_PATH is a MediaStore column from Android 10 (API 29), and it places the
                // file under Movies/VoiceChangerRecording.
                val relativePath = "Movies/VoiceChangerRecording"
                videoContentValues.put(MediaStore.Video.Media.RELATIVE_PATH, relativePath)

                val contentResolver = screen.contentResolver
                val videoCollection = MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                com.bumptech.glide.c_2.g(contentResolver, "Content resolver can't be null.")
                com.bumptech.glide.c_2.g(videoCollection, "Collection Uri can't be null.")
                if (V.l.d == null) {
                    throw NullPointerException("Null contentValues")
                }
                val videoMediaOptions = V.l(
                    V.e_2(0L, 0L, contentResolver, videoCollection, videoContentValues)
                )

                // 0 is PERMISSION_GRANTED. Without it nothing is started, but the done button
                // below is still disabled.
                if (w0.h_2.checkSelfPermission(screen, "android.permission.RECORD_AUDIO") == 0) {
                    // Same folder and display name as the MediaStore entry above, with the .mp4
                    // extension added.
                    val videoPath =
                        "${Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES).absolutePath}/VoiceChangerRecording/$videoName.mp4"
                    // Fixed file name, so every recording overwrites the previous temporary audio.
                    val audioPath = "${screen.filesDir.absolutePath}/temp_audio.mp3"

                    val videoCapture = screen.cameraController
                    if (videoCapture != null) {
                        // Start a recording with audio enabled on the recorder output
                        val recorder = videoCapture.G() as V.C_2
                        val context = u7.d_2.k(screen)
                        val permission = "android.permission.RECORD_AUDIO"
                        // A denied permission throws SecurityException out of onClick, which is
                        // not caught here.
                        if (com.bumptech.glide.d_2.e(context, permission) == -1) {
                            throw SecurityException("Attempted to enable audio for recording but application does not have $permission permission granted.")
                        }
                        com.bumptech.glide.c_2.h(
                            "The Recorder this recording is associated to doesn't support audio.",
                            (V.C_2.k(recorder.A) as V.d_2).b.e != 0
                        )
                        val executor = w0.h_2.getMainExecutor(screen)
                        val listener = RecordEventListener(screen, videoPath, audioPath, 1)
                        com.bumptech.glide.c_2.g(executor, "Listener Executor can't be null.")

                        var recordingId = 0L
                        var error: IOException? = null
                        var errorCode = 0
                        var pendingRecording: V.h_2? = null
                        // The id is incremented under the lock, so each start gets a distinct,
                        // increasing recordingId.
                        synchronized(recorder.g) {
                            recordingId = recorder.n + 1L
                            recorder.n = recordingId
                            when (recorder.i.ordinal) {
                                // Only these states create a new recording. States 1, 2, 4 and 5
                                // take the recording already held in m or l and lead to the
                                // exception below.
                                0, 3, 6, 7, 8 -> {
                                    if (recorder.i == V.B_2.IDLING) {
                                        com.bumptech.glide.c_2.h(
                                            "Expected recorder to be idle but a recording is either pending or in progress.",
                                            recorder.l == null && recorder.m == null
                                        )
                                    }
                                    try {
                                        val newRecording = V.h_2(videoMediaOptions, executor, listener, recordingId)
                                        newRecording.s(context)
                                        recorder.m = newRecording
                                        val state = recorder.i
                                        if (state == V.B_2.IDLING) {
                                            recorder.C(V.B_2.PENDING_RECORDING)
                                            recorder.d.execute(V.o_2(recorder, 0))
                                        } else if (state == V.B_2.ERROR) {
                                            recorder.C(V.B_2.PENDING_RECORDING)
                                            recorder.d.execute(V.o_2(recorder, 1))
                                        } else {
                                            recorder.C(V.B_2.PENDING_RECORDING)
                                        }
                                    } catch (ioE: IOException) {
                                        // The IOException is kept rather than thrown; errorCode 5
                                        // selects the error path after the lock is released.
                                        error = ioE
                                        errorCode = 5
                                    }
                                }

                                1, 2 -> pendingRecording = recorder.m!!

                                4, 5 -> pendingRecording = recorder.l

                                else -> {}
                            }
                        }
                        // Thrown outside the synchronized block, after the state was read under
                        // the lock.
                        if (pendingRecording != null) {
                            throw IllegalStateException("A recording is already in progress. Previous recordings must be stopped before a new recording can be started.")
                        }
                        val recording = if (errorCode != 0) {
                            u7.d_2.g(
                                "Recorder",
                                "Recording was started when the Recorder had encountered error $error"
                            )
                            recorder.i(V.h_2(videoMediaOptions, executor, listener, recordingId), errorCode)
                            V.F_2(recorder, recordingId, videoMediaOptions, true)
                        } else {
                            V.F_2(recorder, recordingId, videoMediaOptions, false)
                        }
                        screen.recorder = recording
                    } else {
                        val notAvailableMsg =
                            getActivityString(screen, R.string.notAvailable)
                        lastToast?.cancel()
                        lastToast =
                            Toast.makeText(screen, notAvailableMsg, Toast.LENGTH_SHORT)
                                .apply { show() }
                    }
                }
                // Runs whether or not a recording was started, so done stays disabled at 0.7
                // alpha.
                binding.done.isEnabled = false
                binding.done.alpha = 0.7f
            }

            else -> {
                var pausedNow = false
                // Any other combination, including not recording at all, takes the resume path and
                // restarts the chronometer.
                if (screen.recording && !screen.paused) {
                    App.logEvent("video_recording_pause", "video_recording_pause")
                    screen.binding.videoPlayPause.setImageResource(com.example.newvoicechanger.R.drawable.resume_circle)
                    // Saves the shown time for the next resume. With base 10000 and now 25000 this
                    // stores 15000, and a resume at 40000 sets the base to 25000, showing 15 s
                    // again.
                    screen.elapsedMillis = SystemClock.elapsedRealtime() - binding.chronometer.base
                    binding.chronometer.stop()
                    screen.recorder?.b()
                    pausedNow = true
                } else {
                    App.logEvent("video_recording_resume", "video_recording_resume")
                    screen.binding.videoPlayPause.setImageResource(com.example.newvoicechanger.R.drawable.ic_record)
                    binding.chronometer.setBase(SystemClock.elapsedRealtime() - screen.elapsedMillis)
                    binding.chronometer.start()
                    val activeRecording = screen.recorder
                    if (activeRecording != null) {
                        // A recording whose flag a is already set cannot be resumed.
                        if (activeRecording.a.get()) {
                            throw IllegalStateException("The recording has been stopped.")
                        }
                        // Resume the recording on its recorder
                        val recorder = activeRecording.b
                        synchronized(recorder.g) {
                            // Only acts when this recording is still the one held in m or l;
                            // otherwise it just logs.
                            if (V.C_2.o(activeRecording, recorder.m) || V.C_2.o(activeRecording, recorder.l)) {
                                when (recorder.i.ordinal) {
                                    5 -> {
                                        recorder.C(V.B_2.RECORDING)
                                        val current = recorder.l
                                        recorder.d.execute(V.s_2(recorder, current, 1))
                                    }

                                    2 -> recorder.C(V.B_2.PENDING_RECORDING)

                                    // States not listed here are left unchanged.
                                    0, 3 -> throw IllegalStateException("Called resume() from invalid state: " + recorder.i)
                                }
                            } else {
                                u7.d_2.f(
                                    "Recorder",
                                    "resume() called on a recording that is no longer active: " + activeRecording.d
                                )
                            }
                        }
                    }
                }
                // Written after either branch, so paused is true only right after a pause.
                screen.paused = pausedNow
            }
        }
    }
}
