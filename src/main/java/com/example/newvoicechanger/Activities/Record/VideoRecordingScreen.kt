package com.example.newvoicechanger.Activities.Record

import android.hardware.Sensor
import android.hardware.SensorManager
import android.os.Bundle
import android.os.SystemClock
import android.support.v4.media.session.c_2
import android.view.KeyEvent
import android.view.ScaleGestureDetector
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import adapters.FunctionAdapter
import ads.AdHelper
import analytics.AnalyticsLogger
import base.BaseActivity
import cameracore.CameraCore
import cameraprovider.CameraProviderSetup
import cameraprovider.CameraProviderStore
import com.example.newvoicechanger.R
import databinding.VideoRecordingBinding
import futures.FutureUtils
import listeners.CameraBindTask
import app.audio.ProgressController
import recording.RecordingTickListener
import app.recording.ScreenLazyInit
import recording.VideoBindingAction
import recording.VideoBindingClickListener
import recording.VideoRecordingJob
import app.recording.VideoScreenClickListener
import recording.VideoSensorListener
import resolvers.ProviderResolver
import utils.hide
import utils.setOnDebouncedClickListener
import utils.setupEdgeToEdge
import utils.show
import video.VideoCapturer
import video.VideoRecordingSession

/**
 * Camera video recording with pause/resume and lens switching. The motion-sensor listener is
 * registered in onResume and unregistered in onDestroy.
 */
class VideoRecordingScreen : BaseActivity() {
    var isRecording: Boolean = false
    var isPaused: Boolean = false
    var pausedTime: Long = 0L
    var recording: VideoRecordingSession? = null
    var videoCapture: VideoCapturer? = null
    var scaleGestureDetector: ScaleGestureDetector? = null
    var isSaving: Boolean = false
    var isClosedByBack: Boolean = false
    var rotation: Int = 0
    var interstitialAd: AdHelper? = null
    val bindingLazy = lazy(ScreenLazyInit(this, 1))
    val contentBindingLazy = lazy(ScreenLazyInit(this, 2))
    var lensFacing: Int = 1
    var zoomRatio = 1f
    var isFirstLaunch = true
    val sensorManagerLazy = lazy(ScreenLazyInit(this, 3))
    val motionSensorLazy = lazy(ScreenLazyInit(this, 0))
    val sensorListener = VideoSensorListener(this)

    val binding: VideoRecordingBinding
        get() = bindingLazy.value as VideoRecordingBinding

    val contentBinding: ProgressController
        get() = contentBindingLazy.value as ProgressController

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // 0 is fully transparent ARGB, so content shows under the status bar.
        getWindow().setStatusBarColor(0)
        setContentView(binding.root)
        setupEdgeToEdge(this, binding.gradientToolbar, binding.root)
        val params = binding.headerLayout.getLayoutParams() as ConstraintLayout.LayoutParams
        val resources = getResources()
        val identifier = resources.getIdentifier("status_bar_height", "dimen", "android")
        params.topMargin = if (identifier > 0) resources.getDimensionPixelSize(identifier) else 0
        binding.headerLayout.setLayoutParams(params)
        AnalyticsLogger.logEvent("video_recording_scrn", "video_recording_scrn")
        val binding = this.binding
        // Runs before the camera starts so that only the start and switch controls are visible. It
        // also closes any leftover session.
        resetRecordingUi()
        startCamera(lensFacing)
        binding.closeButton.setOnClickListener(VideoScreenClickListener(this, 0))
        binding.reset.setOnClickListener(VideoScreenClickListener(this, 1))
        binding.switchCamera.setOnClickListener(VideoScreenClickListener(this, 2))
        binding.startRecording.setOnClickListener(VideoBindingClickListener(this, binding, 0))
        binding.videoPlayPause.setOnClickListener(VideoBindingClickListener(this, binding, 1))
        binding.done.setOnDebouncedClickListener(1000L, VideoBindingAction(this, binding, 1))
        binding.chronometer.setOnChronometerTickListener(RecordingTickListener(this, binding, 1))
        lifecycleScope.launch(block = VideoRecordingJob(this, null))
    }

    override fun onDestroy() {
        super.onDestroy()
        (sensorManagerLazy.value as SensorManager).unregisterListener(sensorListener)
    }

    /**
     * While recording, back closes the session before finishing. isClosedByBack is set before
     * close(), so it is already true by the time anything sees the session closed.
     */
    override fun onKeyDown(i: Int, keyEvent: KeyEvent?): Boolean {
        if (i == KeyEvent.KEYCODE_BACK) {
            if (isRecording) {
                isClosedByBack = true
                recording?.close()
                recording = null
            }
            finish()
        }
        return false
    }

    override fun onPause() {
        super.onPause()
        if (isRecording && !isPaused) {
            binding.videoPlayPause.setImageResource(R.drawable.ic_resume)
            // Same rebasing value as the chronometer base. For example, a base of 5,000 and a
            // current time of 12,000 store 7,000 ms.
            pausedTime = SystemClock.elapsedRealtime() - binding.chronometer.getBase()
            binding.chronometer.stop()
            // The session is paused together with the chronometer so that the recorded length and
            // the displayed time stay in step.
            recording?.pause()
            isPaused = true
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
     * Safe to call with no session, because close() is only called through ?.
     */
    fun resetRecordingUi() {
        val binding = this.binding
        binding.switchCamera.show()
        binding.startRecording.show()
        binding.reset.hide()
        binding.videoPlayPause.hide()
        binding.done.hide()
        binding.recordTimeLayout.hide()
        isRecording = false
        isPaused = false
        binding.videoPlayPause.setImageResource(R.drawable.video_pause_btn)
        recording?.close()
        recording = null
        pausedTime = 0L
        // The chronometer is reset to 00:00 and stopped.
        val elapsedRealtime = SystemClock.elapsedRealtime()
        binding.chronometer.stop()
        binding.chronometer.setBase(elapsedRealtime)
    }

    /**
     * Obtains the shared camera provider, runs setup on it, and then binds the camera for the
     * given lens on the main thread.
     */
    fun startCamera(lensFacing: Int) {
        val providerStore = CameraProviderStore.instance
        // The provider future is created once and shared.
        val providerFuture = synchronized(providerStore.lock) {
            var future = providerStore.future
            // The lock ensures that concurrent callers see a single future rather than each
            // creating one.
            if (future == null) {
                val cameraCore = CameraCore(this)
                future = c_2.l(ProviderResolver(7, providerStore, cameraCore))
                providerStore.future = future
            }
            future
        }
        val setup = CameraProviderSetup(this, 0)
        val executor = E.c_2.f()
        val transformed = FutureUtils.transform(providerFuture, FunctionAdapter(setup, 11), executor)
        // Binding touches views and the lifecycle, so the task runs on the main executor once the
        // transformed future completes.
        transformed.addListener(
            CameraBindTask(this, transformed, lensFacing, 10),
            ContextCompat.getMainExecutor(this)
        )
    }
}
