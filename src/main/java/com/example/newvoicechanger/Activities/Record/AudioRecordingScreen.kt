/*
 * Records microphone audio to a WAV file and runs the recording screen around it. prepareRecording
 * creates a timestamped file under the app's external Music directory and builds an AudioRecord.
 * The listeners created in onCreate share this activity's flags (recording, paused, writing) and
 * its timer state. stopRecording shuts down the recorder and stream, then patches the 44-byte
 * header at the start of the file with the final sizes, so the file must already hold 44 header
 * bytes followed by raw PCM. Leaving the screen goes through stopAndExit, which may show an
 * interstitial before finishing.
 */
package com.example.newvoicechanger.Activities.Record

import android.animation.ObjectAnimator
import android.media.AudioRecord
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.view.KeyEvent
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import ads.AdCallback
import ads.InterstitialManager
import analytics.Analytics
import app.audio.recheck.LocaleBaseActivity
import com.example.newvoicechanger.R
import databinding.RecordingBinding
import java.io.DataOutputStream
import java.io.File
import java.io.RandomAccessFile
import kotlinx.coroutines.launch
import app.recording.RecordingStopAction
import app.recording.RecordingButtonClickListener
import app.recording.LoadInterstitialAdCoroutine
import app.recording.LoadNativeAdCoroutine
import app.recording.AudioRecordingClickListener
import app.recording.AudioScreenLambda
import app.recording.AudioConfigLambda
import app.recording.ChronometerTickListener
import app.recording.RecordPermissionResult
import app.util2.hideView
import app.util2.setSafeClick
import app.util2.applySystemBarPadding
import app.util2.showView

class AudioRecordingScreen : LocaleBaseActivity() {
    /**
     * Timer value saved when onPause pauses a recording: for example, a chronometer base of 10,000
     * and a current time of 25,000 give 15,000 ms. stopRecording sets it back to 0.
     */
    var elapsedMillis: Long = 0L
    var recording: Boolean = false
    var paused: Boolean = false
    var outputPath: String? = null
    var audioRecord: AudioRecord? = null
    /**
     * Set to false by both stopAndExit and stopRecording before the recorder is stopped.
     */
    var writing: Boolean = false
    var outputStream: DataOutputStream? = null
    var interstitialAd: InterstitialManager? = null
    /**
     * Set by onPause and cleared by onResume, so returning from the background does not reset the
     * screen.
     */
    var wasPaused: Boolean = false
    /**
     * The binding is built by AudioScreenLambda with selector 0 the first time binding is read,
     * which happens in onCreate before setContentView.
     */
    val bindingLazy = lazy(AudioScreenLambda(this, 0))

    init {
        // Created but never read.
        lazy(AudioScreenLambda(this, 2))
    }

    val bufferSizeLazy = lazy(AudioConfigLambda.BUFFER_SIZE)
    /**
     * Lazily holds the String array returned by AudioConfigLambda.PERMISSIONS().
     */
    val maxDurationMs = lazy { AudioConfigLambda.PERMISSIONS() as Array<String> }
    /**
     * stopAndExit reads this as a Boolean to decide whether an interstitial is shown before
     * finish.
     */
    val showAdOnExitLazy = lazy(AudioScreenLambda(this, 1))
    /**
     * Registered as a field initializer because registerForActivityResult must run before the
     * activity reaches the STARTED state; RecordPermissionResult receives the map of permission
     * results.
     */
    val permissionLauncher = registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions(), RecordPermissionResult(this))

    val binding: RecordingBinding
        get() = bindingLazy.value as RecordingBinding

    /**
     * Read from the lazy value on each access; prepareRecording passes it to the AudioRecord
     * constructor as the buffer size.
     */
    val bufferSize: Int
        get() = (bufferSizeLazy.value as Number).toInt()

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        getWindow().getDecorView().setSystemUiVisibility(8192)
        setContentView(binding.root)
        applySystemBarPadding(binding.gradientToolbar, binding.root)
        val toolbar = binding.gradientToolbar
        // The toolbar's top margin is set to the platform status_bar_height dimension, or to 0
        // when getIdentifier returns 0 because no such resource exists.
        val params = toolbar.getLayoutParams() as ConstraintLayout.LayoutParams
        val resources = getResources()
        val identifier = resources.getIdentifier("status_bar_height", "dimen", "android")
        params.topMargin = if (identifier > 0) resources.getDimensionPixelSize(identifier) else 0
        toolbar.setLayoutParams(params)
        Analytics.logEvent("main_recording_scrn", "main_recording_scrn")
        val binding = this.binding
        val textView = this.binding.tapRecord
        // With a single target value, the animator starts from the view's current scale; REVERSE
        // with INFINITE repeats moves it toward 1.0 and back, 2000 ms each way.
        val scaleXAnimator = ObjectAnimator.ofFloat(textView, View.SCALE_X, 1.0f)
        scaleXAnimator.duration = 2000
        scaleXAnimator.repeatMode = ObjectAnimator.REVERSE
        scaleXAnimator.repeatCount = ObjectAnimator.INFINITE
        scaleXAnimator.interpolator = AccelerateDecelerateInterpolator()
        scaleXAnimator.start()

        val scaleYAnimator = ObjectAnimator.ofFloat(textView, View.SCALE_Y, 1.0f)
        scaleYAnimator.duration = 2000
        scaleYAnimator.repeatMode = ObjectAnimator.REVERSE
        scaleYAnimator.repeatCount = ObjectAnimator.INFINITE
        scaleYAnimator.interpolator = AccelerateDecelerateInterpolator()
        scaleYAnimator.start()
        val binding2 = this.binding
        val handler = Handler(Looper.getMainLooper())

        // Each listener receives this activity, some also receive the binding, plus an integer
        // selector, so they can read and change the shared recording fields.
        binding.backButton.setOnClickListener(AudioRecordingClickListener(this, 0))
        binding.chronometer.setOnChronometerTickListener(ChronometerTickListener(this, binding, 0))
        binding.startRecordingButton.setOnClickListener(RecordingButtonClickListener(0, binding, this))
        binding.pauseResumeButton.setOnClickListener(RecordingButtonClickListener(1, binding, this))
        binding.deleteButton.setOnClickListener(AudioRecordingClickListener(this, 1))
        binding.saveAudioRec.setSafeClick(1000L, RecordingStopAction(1, binding, this))
        binding.topMenuButton.setOnClickListener(AudioRecordingClickListener(this, 2))
        binding.homeButton.setOnClickListener(AudioRecordingClickListener(this, 3))
        // Both ad loads run in lifecycleScope, so they are cancelled when the activity is
        // destroyed.
        lifecycleScope.launch { LoadInterstitialAdCoroutine(this@AudioRecordingScreen) }
        lifecycleScope.launch { LoadNativeAdCoroutine(this@AudioRecordingScreen) }
    }

    /**
     * The back key always goes through stopAndExit; returning false leaves the event unconsumed.
     */
    override fun onKeyDown(i: Int, keyEvent: KeyEvent?): Boolean {
        if (i == KeyEvent.KEYCODE_BACK) {
            stopAndExit()
        }
        return false
    }

    /**
     * Only the UI, the saved elapsed time and the paused flag change here; audioRecord itself is
     * not stopped or released.
     */
    override fun onPause() {
        super.onPause()
        wasPaused = true
        if (recording && !paused) {
            Analytics.logEvent("voice_recording_pause", "voice_recording_pause")
            binding.pauseResumeButton.setImageResource(R.drawable.ic_resume)
            elapsedMillis = SystemClock.elapsedRealtime() - binding.chronometer.getBase()
            binding.chronometer.stop()
            paused = true
        }
    }

    /**
     * On the first resume after onCreate, wasPaused is still false, so resetUi runs and the screen
     * starts in its idle layout. After a trip to the background, the flag is only cleared and a
     * paused recording is kept.
     */
    override fun onResume() {
        super.onResume()
        if (wasPaused) wasPaused = false else resetUi()
    }

    /**
     * Finalizes any recording through stopRecording, then returns to the no-recording layout with
     * the pause icon restored.
     */
    fun resetUi() {
        stopRecording()
        binding.visualizer.clear()
        recording = false
        paused = false
        binding.pauseResumeButton.setImageResource(R.drawable.media_ic_pause_btn)
        binding.audioRecordingLayout.hideView()
        binding.noRecordingLayout.showView()
    }

    /**
     * Failures in stop or release are only printed, so the exit still happens. finish runs either
     * from the ad callback, whether or not the ad was shown, or directly when the lazy flag is
     * false or no InterstitialManager is set.
     */
    fun stopAndExit() {
        writing = false
        try {
            audioRecord?.stop()
            audioRecord?.release()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val ad = interstitialAd
        if ((showAdOnExitLazy.value as Boolean) && ad != null) {
            ad.tryShowAd(listener = object : AdCallback { override fun onAdFinished(shown: Boolean) = finish() })
        } else {
            finish()
        }
    }

    fun prepareRecording() {
        // The !! throws NullPointerException when getExternalFilesDir returns null, for example
        // when shared storage is not available.
        val externalFilesDir = getExternalFilesDir(Environment.DIRECTORY_MUSIC)!!
        val dir = File("${externalFilesDir.absolutePath}/SavedData/")
        if (!dir.exists()) {
            dir.mkdirs()
        }
        // The millisecond timestamp gives each call its own name; a file that already has that
        // name is deleted first.
        val file = File(dir, "Voice_Changer_${System.currentTimeMillis()}.wav")
        if (file.exists()) {
            file.delete()
        }
        outputPath = file.absolutePath
        // Without RECORD_AUDIO the method returns here after outputPath has been set, and
        // audioRecord keeps its previous value.
        if (ContextCompat.checkSelfPermission(this, "android.permission.RECORD_AUDIO") != 0) {
            return
        }
        // Microphone, 44.1 kHz, stereo, 16-bit PCM.
        audioRecord = AudioRecord(1, 44100, 12, 2, bufferSize)
    }

    /**
     * Clears the state flags, releases the recorder and stream, writes the WAV header, and resets
     * the timer UI. Release and the stream close still run if stop() throws.
     */
    fun stopRecording() {
        recording = false
        paused = false
        writing = false
        try {
            try {
                audioRecord?.stop()
            } finally {
                try {
                    audioRecord?.release()
                } finally {
                    outputStream?.close()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        audioRecord = null
        // Header patching needs outputPath; with no path, or with a file no longer than 44 bytes,
        // the file is left untouched.
        val path = outputPath
        if (path != null) {
            val file = File(path)
            // The bytes after the 44-byte header are the PCM data: 10 s of stereo 16-bit audio at
            // 44.1 kHz gives a file of 1,764,044 bytes, and 1,764,044 - 44 = 1,764,000.
            val fileSize = if (file.exists()) file.length() - 44 else 0L
            if (fileSize > 0) {
                // Rewrite the 44-byte WAV header with the final sizes.
                val contentSize = fileSize + 36
                // The RIFF size is the data size plus the 36 header bytes that follow the size
                // field, so 1,764,036 in the example. The rate, channel and bit constants must
                // match the AudioRecord settings in prepareRecording, otherwise the header
                // misdescribes the samples.
                val sampleRate = 44100
                val channels = 2
                val bitsPerSample = 16
                // byteRate = 44100 * 2 * 16 / 8 = 176,400 bytes per second; blockAlign = 2 * 16 /
                // 8 = 4 bytes per stereo frame.
                val byteRate = sampleRate * channels * bitsPerSample / 8
                val blockAlign = channels * bitsPerSample / 8
                val header = ByteArray(44)
                var pos = 0
                header[pos++] = 'R'.code.toByte()
                header[pos++] = 'I'.code.toByte()
                header[pos++] = 'F'.code.toByte()
                header[pos++] = 'F'.code.toByte()
                // Every 32-bit field is written lowest byte first by shifting 8 bits at a time;
                // bits above the 32nd are dropped.
                header[pos++] = (contentSize and 0xff).toByte()
                header[pos++] = ((contentSize shr 8) and 0xff).toByte()
                header[pos++] = ((contentSize shr 16) and 0xff).toByte()
                header[pos++] = ((contentSize shr 24) and 0xff).toByte()
                header[pos++] = 'W'.code.toByte()
                header[pos++] = 'A'.code.toByte()
                header[pos++] = 'V'.code.toByte()
                header[pos++] = 'E'.code.toByte()
                header[pos++] = 'f'.code.toByte()
                header[pos++] = 'm'.code.toByte()
                header[pos++] = 't'.code.toByte()
                header[pos++] = ' '.code.toByte()
                // The fmt chunk size of 16 is followed by format code 1, meaning uncompressed PCM,
                // and both are stored little-endian.
                header[pos++] = 16
                header[pos++] = 0
                header[pos++] = 0
                header[pos++] = 0
                header[pos++] = 1
                header[pos++] = 0
                header[pos++] = channels.toByte()
                header[pos++] = 0
                // For example, 44,100 is 0xAC44, so the bytes written are 44 AC 00 00.
                header[pos++] = (sampleRate and 0xff).toByte()
                header[pos++] = ((sampleRate shr 8) and 0xff).toByte()
                header[pos++] = ((sampleRate shr 16) and 0xff).toByte()
                header[pos++] = ((sampleRate shr 24) and 0xff).toByte()
                header[pos++] = (byteRate and 0xff).toByte()
                header[pos++] = ((byteRate shr 8) and 0xff).toByte()
                header[pos++] = ((byteRate shr 16) and 0xff).toByte()
                header[pos++] = ((byteRate shr 24) and 0xff).toByte()
                header[pos++] = blockAlign.toByte()
                header[pos++] = 0
                header[pos++] = bitsPerSample.toByte()
                header[pos++] = 0
                header[pos++] = 'd'.code.toByte()
                header[pos++] = 'a'.code.toByte()
                header[pos++] = 't'.code.toByte()
                header[pos++] = 'a'.code.toByte()
                // The data chunk size is the raw sample byte count, without the 36 extra bytes
                // counted in the RIFF size.
                header[pos++] = (fileSize and 0xff).toByte()
                header[pos++] = ((fileSize shr 8) and 0xff).toByte()
                header[pos++] = ((fileSize shr 16) and 0xff).toByte()
                header[pos++] = ((fileSize shr 24) and 0xff).toByte()
                // Opening in rw mode and seeking to 0 overwrites only the first 44 bytes and
                // leaves the samples after them intact; use closes the file even if write throws.
                RandomAccessFile(File(path), "rw").use { raf ->
                    raf.seek(0)
                    raf.write(header)
                }
            }
        }
        elapsedMillis = 0L
        binding.visualizer.clear()
        // Setting the chronometer base to the current time makes it show zero the next time it
        // starts.
        val s = SystemClock.elapsedRealtime()
        binding.chronometer.stop()
        binding.chronometer.base = s
        binding.audioRecordingLayout.hideView()
        binding.noRecordingLayout.showView()
    }
}
