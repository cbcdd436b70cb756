/*
 * Runs a camera screen that shows a CameraX preview and drives video recording through the
 * record-package handlers, which share this activity's flags, recorder, chronometer and binding.
 * The recording and paused flags, elapsedTime and the recorder together hold the session state
 * that resetUi clears and that onPause, onKeyDown and onDestroy tear down. A preview is bound once
 * in onCreate, and a RecordingLoop coroutine is started in lifecycleScope, so it is cancelled when
 * the activity is destroyed. The orientation sensor listener is registered only between onResume
 * and onPause.
 */
package com.ixleno.newvoicechanger.Activities.Record

import U3.n_2
import V.F_2
import V.O_2
import android.graphics.Color
import android.hardware.Sensor
import android.hardware.SensorManager
import android.os.Bundle
import android.os.SystemClock
import android.view.KeyEvent
import android.view.ScaleGestureDetector
import androidx.camera.core.CameraSelector
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import base.BaseActivity
import com.ixleno.newvoicechanger.Ads.App
import com.ixleno.newvoicechanger.R
import databinding.ActivityVideoRecordingScreenBinding
import helpers.LoadingDialog
import kotlinx.coroutines.launch
import record.ButtonClick
import record.ButtonHandler
import record.DoneHandler
import record.RecordingLoop
import record.SensorHandler
import record.TickHandler
import utils.click
import utils.hide
import utils.setupInsets
import utils.show

class VideoRecordingScreen : BaseActivity(){

    val binding by lazy { ActivityVideoRecordingScreenBinding.inflate(layoutInflater) }
    val loadingDialog by lazy { LoadingDialog(this) }

    var recording = false
    var paused = false
    var elapsedTime = 0L

    // Camera & lifecycle
    var recorder: F_2? = null
    /**
     * Passed straight to CameraSelector.requireLensFacing, where 1 is CameraX's LENS_FACING_BACK,
     * so the screen opens on the rear lens.
     */
    var cameraId = 1
    var flashOn = false
    /**
     * Set only when back is pressed during a recording, just before the recorder is closed.
     */
    var stoppedByBack = false
    var zoomLevel = 1f
    var session: O_2? = null
    var scaleDetector: ScaleGestureDetector? = null

    val sensorManager by lazy { getSystemService(SENSOR_SERVICE) as SensorManager }
    val orientationSensor by lazy { sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION) }

    val sensorListener = SensorHandler(this)

    var recordingListener: n_2? = null

    var lensIndex = 0
    var useBackCamera = true


    /**
     * Returns the screen to idle: only the switch and start buttons stay visible, the recorder is
     * closed and dropped, and the chronometer is stopped with its base moved to the current time
     * so it reads zero.
     */
    fun resetUi() {
        binding.apply {
            show(switchCamera)
            show(startRecording)
            hide(reset)
            hide(videoPlayPause)
            hide(done)
            hide(recordTimeLayout)
            recording = false
            paused = false
            videoPlayPause.setImageResource(R.drawable.rec_re)
            recorder?.close()
            recorder = null
            elapsedTime = 0L
            chronometer.apply {
                val baseTime = SystemClock.elapsedRealtime()   // fresh start
                stop()
                base = baseTime
            }
        }
    }

    /**
     * The provider future completes asynchronously, so binding happens in its listener on the main
     * thread, which CameraX requires for bindToLifecycle.
     */
    fun bindCamera(selector: Int) {

        val cameraProviderFuture = ProcessCameraProvider.getInstance(this)
        cameraProviderFuture.addListener({

            val cameraProvider = cameraProviderFuture.get()

            val cameraSelector = CameraSelector.Builder().requireLensFacing(selector).build()

            val preview = Preview.Builder().build().also {

                it.setSurfaceProvider(binding.previewView.surfaceProvider)

            }

            // Unbinding first clears any preview bound to the other lens when the camera is
            // switched; without it, binding a second selector could conflict with the existing use
            // case.
            cameraProvider.unbindAll()
            // Binding to this activity lets CameraX start and stop the preview with the activity's
            // lifecycle.
            cameraProvider.bindToLifecycle(this, cameraSelector, preview)

        }, ContextCompat.getMainExecutor(this))
    }

    override fun onCreate(s: Bundle?) {
        super.onCreate(s)

        window.statusBarColor = Color.TRANSPARENT

        setContentView(binding.root)
        setupInsets(this, binding.gradientToolbar, binding.root)

        val layoutParams = binding.topBar.layoutParams as ConstraintLayout.LayoutParams
        // Looks up the platform status bar height by resource name; if the identifier is missing
        // (0), the top bar gets no extra margin.
        val statusBarHeight = resources.getIdentifier("status_bar_height", "dimen", "android")
            .takeIf { it > 0 }
            ?.let { resources.getDimensionPixelSize(it) }
            ?: 0
        layoutParams.topMargin = statusBarHeight
        binding.topBar.layoutParams = layoutParams

        App.logEvent("video_recording_scrn", "video_recording_scrn")
        binding.apply {

            // Runs before the listeners are attached so every control starts from the idle layout.
            this@VideoRecordingScreen.resetUi()
            this@VideoRecordingScreen.bindCamera(cameraId)

            /** Back Button **/
            back.setOnClickListener(ButtonClick(this@VideoRecordingScreen, 0))

            /** Cancel **/
            reset.setOnClickListener(ButtonClick(this@VideoRecordingScreen, 1))

            /** Flip Camera **/
            switchCamera.setOnClickListener(ButtonClick(this@VideoRecordingScreen, 2))

            /** Recording **/
            startRecording.setOnClickListener(ButtonHandler(this@VideoRecordingScreen, binding, 0))

            /** record Play / Pause **/
            videoPlayPause.setOnClickListener(ButtonHandler(this@VideoRecordingScreen, binding, 1))

            /** Done **/
            done.click(1000L, DoneHandler(this@VideoRecordingScreen, binding, 1))

            /** Chronometer Tick **/
            chronometer.setOnChronometerTickListener(TickHandler(this@VideoRecordingScreen, binding, 1))

        }

        lifecycleScope.launch(block = RecordingLoop(this@VideoRecordingScreen))
    }

    /**
     * Frees the sensor and recorder even if onPause did not already pause the session.
     */
    override fun onDestroy() {
        super.onDestroy()
        sensorManager.unregisterListener(sensorListener)
        recorder?.close()
        recorder = null
    }

    /**
     * On back during a recording, the recorder is closed before finishing, and stoppedByBack
     * records that the stop came from here.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            if (recording) {
                stoppedByBack = true
                recorder?.close()
                recorder = null
            }
            finish()
        }
        return false
    }



    override fun onPause() {
        super.onPause()
        sensorManager.unregisterListener(sensorListener)
        if (recording && !paused) {
            binding.videoPlayPause.setImageResource(R.drawable.re_re)
            // Saves how long the chronometer had run, for example base 10,000 ms and now 25,000 ms
            // gives 15,000 ms.
            elapsedTime = SystemClock.elapsedRealtime() - binding.chronometer.base
            binding.chronometer.stop()
            recorder?.a()
            paused = true
        }
    }

    /**
     * Re-registers the listener that onPause removed, so orientation updates arrive only while the
     * screen is in the foreground.
     */
    override fun onResume() {
        super.onResume()
        orientationSensor?.let {
            sensorManager.registerListener(sensorListener, it, SensorManager.SENSOR_DELAY_NORMAL)
        }
    }
}
