/*
 * Shows a CameraX preview and records video, keeping the recording state in this activity's fields
 * for the listeners built in onCreate. onCreate puts the controls into their idle state, then
 * startCamera binds the camera for cameraFacing once the provider future completes. Pausing the
 * screen halts both the timer and the active Recording, while the back key and onDestroy close
 * that Recording. resetRecordingUi returns the screen to its idle state and also drops any
 * Recording.
 */
package com.example.newvoicechanger.Activities.Record

import android.hardware.Sensor
import android.hardware.SensorManager
import android.os.Bundle
import android.os.SystemClock
import android.view.KeyEvent
import android.view.ScaleGestureDetector
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import ads.InterstitialManager
import analytics.Analytics
import app.audio.recheck.LocaleBaseActivity
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.video.Recorder
import androidx.camera.video.Recording
import androidx.camera.video.VideoCapture
import com.example.newvoicechanger.R
import databinding.VideoRecordingBinding
import app.factory.DeferredTask
import app.audio.ProgressController
import app.recording.ChronometerTickListener
import app.recording.ScreenLazyInit
import app.recording.RecordingAction
import app.recording.RecordingClickListener
import app.recording.VideoRecordingJob
import app.recording.VideoScreenClickListener
import app.recording.VideoSensorListener
import app.util2.hideView
import app.util2.setSafeClick
import app.util2.applySystemBarPadding
import app.util2.showView

/**
 * Camera video recording with pause/resume and lens switching. The motion-sensor listener is
 * registered in onResume and unregistered in onPause.
 */
class VideoRecordingScreen : LocaleBaseActivity() {
    var recording: Boolean = false
    var paused: Boolean = false
    var elapsedMillis: Long = 0L
    /**
     * The active CameraX Recording, or null when idle; each place in this class that closes it
     * also sets it to null.
     */
    var recorder: Recording? = null
    var videoCapture: VideoCapture<Recorder>? = null
    var scaleGestureDetector: ScaleGestureDetector? = null
    var isSaving: Boolean = false
    /**
     * Set only by the back key while a recording is active, just before the Recording is closed.
     */
    var finishRequested: Boolean = false
    var rotation: Int = 0
    var interstitialAd: InterstitialManager? = null
    val bindingLazy = lazy(ScreenLazyInit(this, 1))
    val contentBindingLazy = lazy(ScreenLazyInit(this, 2))
    /**
     * onCreate passes this to startCamera as the initial lens.
     */
    var cameraFacing: Int = 1
    var cameraSwitched = true
    var zoomLevel = 1f
    var scaling = false
    var isFirstLaunch = true
    val sensorManagerLazy = lazy(ScreenLazyInit(this, 3))
    /**
     * Can yield null when the device lacks the sensor, in which case onResume registers nothing.
     */
    val motionSensorLazy = lazy(ScreenLazyInit(this, 0))
    /**
     * A single listener instance, so the unregister calls in onPause and onDestroy remove the same
     * object that onResume registered.
     */
    val sensorListener = VideoSensorListener(this)

    val binding: VideoRecordingBinding
        get() = bindingLazy.value as VideoRecordingBinding

    val contentBinding: ProgressController
        get() = contentBindingLazy.value as ProgressController

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        getWindow().setStatusBarColor(0)
        setContentView(binding.root)
        applySystemBarPadding(binding.headerLayout, binding.root)
        // The top margin equals the platform status_bar_height dimension, or 0 when that resource
        // is not found.
        val params = binding.headerLayout.getLayoutParams() as ConstraintLayout.LayoutParams
        val resources = getResources()
        val identifier = resources.getIdentifier("status_bar_height", "dimen", "android")
        params.topMargin = if (identifier > 0) resources.getDimensionPixelSize(identifier) else 0
        binding.headerLayout.setLayoutParams(params)
        Analytics.logEvent("video_recording_scrn", "video_recording_scrn")
        val binding = this.binding
        // Puts the controls and the timer into the idle state before the camera is requested.
        resetRecordingUi()
        startCamera(cameraFacing)
        binding.cancel.setOnClickListener(VideoScreenClickListener(this, 0))
        binding.reset.setOnClickListener(VideoScreenClickListener(this, 1))
        binding.switchCamera.setOnClickListener(VideoScreenClickListener(this, 2))
        binding.startRecording.setOnClickListener(RecordingClickListener(this, binding, 0))
        binding.videoPlayPause.setOnClickListener(RecordingClickListener(this, binding, 1))
        binding.done.setSafeClick(1000L, RecordingAction(this, binding, 1))
        binding.chronometer.setOnChronometerTickListener(ChronometerTickListener(this, binding, 1))
        // Runs in lifecycleScope, so it is cancelled when the activity is destroyed.
        lifecycleScope.launch { VideoRecordingJob(this@VideoRecordingScreen) }
    }

    /**
     * Closing here ends a Recording that is still active at destruction, and nulling the field
     * drops the reference.
     */
    override fun onDestroy() {
        super.onDestroy()
        (sensorManagerLazy.value as SensorManager).unregisterListener(sensorListener)
        recorder?.close()
        recorder = null
    }

    /**
     * Every back press ends in finish; an active recording is first marked with finishRequested
     * and closed. Returning false leaves the event unconsumed.
     */
    override fun onKeyDown(i: Int, keyEvent: KeyEvent?): Boolean {
        if (i == KeyEvent.KEYCODE_BACK) {
            if (recording) {
                finishRequested = true
                recorder?.close()
                recorder = null
            }
            finish()
        }
        return false
    }

    override fun onPause() {
        super.onPause()
        (sensorManagerLazy.value as SensorManager).unregisterListener(sensorListener)
        // Besides the timer, the CameraX Recording itself is paused. elapsedMillis keeps the shown
        // time: for example, a base of 5,000 and a current time of 65,000 give 60,000 ms.
        if (recording && !paused) {
            binding.videoPlayPause.setImageResource(R.drawable.ic_resume)
            elapsedMillis = SystemClock.elapsedRealtime() - binding.chronometer.getBase()
            binding.chronometer.stop()
            recorder?.pause()
            paused = true
        }
    }

    override fun onResume() {
        super.onResume()
        (motionSensorLazy.value as Sensor?)?.let { sensor ->
            (sensorManagerLazy.value as SensorManager).registerListener(
                sensorListener, sensor, SensorManager.SENSOR_DELAY_NORMAL
            )
        }
    }

    /**
     * Shows lens switching and start, hides the in-recording controls, closes any Recording and
     * zeroes the timer by setting its base to the current time.
     */
    fun resetRecordingUi() {
        val binding = this.binding
        binding.switchCamera.showView()
        binding.startRecording.showView()
        binding.reset.hideView()
        binding.videoPlayPause.hideView()
        binding.done.hideView()
        binding.recordTimeLayout.hideView()
        recording = false
        paused = false
        binding.videoPlayPause.setImageResource(R.drawable.video_pause_btn)
        recorder?.close()
        recorder = null
        elapsedMillis = 0L
        val elapsedRealtime = SystemClock.elapsedRealtime()
        binding.chronometer.stop()
        binding.chronometer.setBase(elapsedRealtime)
    }

    fun startCamera(lensFacing: Int) {
        // getInstance returns a future, so the provider is not ready yet when startCamera returns;
        // lensFacing and the value 10 are handed to DeferredTask, which runs once the future
        // completes.
        val transformed = ProcessCameraProvider.getInstance(this)
        // Binding touches views and the lifecycle, so the task runs on the main executor once the
        // provider future completes.
        transformed.addListener(
            DeferredTask(this, transformed, lensFacing, 10),
            ContextCompat.getMainExecutor(this)
        )
    }
}
