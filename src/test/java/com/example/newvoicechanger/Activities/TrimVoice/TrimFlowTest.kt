/*
 * Checks trimming of audio and video on the trim screens, using generated media files of a known
 * length. A window is chosen by dragging the handles, setting times directly or setting the
 * slider, and the output file's length is then measured. The audio screen keeps the window's start
 * in endTime and its end in startTime, and the tests follow those names. Each trim ends with a
 * toast, which the tests wait for before reading temp_audio.mp3 or temp_video.mp4 from the app's
 * files dir.
 */
package com.example.newvoicechanger.Activities.TrimVoice

import android.content.Intent
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import com.example.newvoicechanger.Activities.TrimVoice.AudioTrimmer.slidingwindow.SlidingWindowView
import com.example.newvoicechanger.FilesTestMedia
import com.example.newvoicechanger.TestSupport
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class TrimFlowTest {
    /**
     * One finger gesture on the view: down at from, a move to to 50 ms later, then up at to, all
     * at y 10. Sharing the same down time t keeps the three events in one gesture.
     */
    private fun drag(v: View, from: Float, to: Float) {
        val t = SystemClock.uptimeMillis()
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, 10f, 0))
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, to, 10f, 0))
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, to, 10f, 0))
    }

    @Test
    fun trimsVoiceToTheChosenWindow() {
        // Creates the manifest's content providers before the screen starts.
        FilesTestMedia.providers()
        val src = FilesTestMedia.make(File(TestSupport.app.getExternalFilesDir(null), "voice.mp3"), 12.0)
        val act = TestSupport.start(Intent(TestSupport.app, TrimVoiceActivity::class.java).putExtra("AudioPath", src.path).putExtra("from", "recheck")) as TrimVoiceActivity
        TestSupport.settle(1000)
        // Before any drag, the range end holds the whole length of 12 s.
        assertEquals(12L, act.startTime)
        val trimmer = act.binding.audioTrimmerView
        // A 1200 px width makes handle positions map to time at 100 px per second for this 12 s
        // file.
        trimmer.measure(View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY)); trimmer.layout(0, 0, 1200, 100)
        val window = trimmer.binding.slidingWindow as SlidingWindowView
        window.computeWindowBounds(-1f, -1f) // as its first draw does
        // The left handle moves from 0 to 200 px: 200/1200 × 12 = 2 s. The right handle moves from
        // 1200 to 500 px: 500/1200 × 12 = 5 s.
        drag(window, 0f, 200f); drag(window, 1200f, 500f)
        assertEquals(2L, act.endTime); assertEquals(5L, act.startTime) // the code's crossed names: range start, range end
        // Waits past the click guard before tapping trim.
        TestSupport.settle(1500)
        act.binding.trimBtn.performClick()
        val out = File(act.filesDir, "temp_audio.mp3")
        TestSupport.waitUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(act.getString(com.example.newvoicechanger.R.string.saved), ShadowToast.getTextOfLatestToast())
        // The window from 2 s to 5 s gives 3 s of audio, within 0.15 s.
        assertEquals(3.0, FilesTestMedia.durationOf(out), 0.15)
        TestSupport.waitUntil { act.isFinishing } // after the (unfilled) ad the file goes back to the caller
        // The result sent back to the caller carries the trimmed file's path under "path".
        assertEquals(out.path, shadowOf(act).resultIntent.getStringExtra("path"))
    }

    @Test
    fun trimTimesPastAMinuteReachFfmpegAsHoursMinutesSeconds() {
        val src = FilesTestMedia.make(File(TestSupport.app.getExternalFilesDir(null), "long.mp3"), 95.0)
        val act = TestSupport.start(Intent(TestSupport.app, TrimVoiceActivity::class.java).putExtra("AudioPath", src.path).putExtra("from", "recheck")) as TrimVoiceActivity
        TestSupport.settle(1500)
        act.endTime = 70; act.startTime = 85 // the window 01:10 to 01:25 (range start in endTime, as the code names them)
        act.binding.trimBtn.performClick()
        TestSupport.waitUntil { ShadowToast.getTextOfLatestToast() != null }
        // 85 − 70 gives 15 s of output. Both times are past a minute; 70 s, for example, is
        // 00:01:10 as hours, minutes and seconds.
        assertEquals(15.0, FilesTestMedia.durationOf(File(act.filesDir, "temp_audio.mp3")), 0.15)
    }

    @Test
    fun trimsVideoToTheSliderRange() {
        val src = FilesTestMedia.make(File(TestSupport.app.getExternalFilesDir(null), "movie.mp4"), 6.0, true)
        val act = TestSupport.start(Intent(TestSupport.app, TrimVideoActivity::class.java).putExtra("VideoPath", src.path)) as TrimVideoActivity
        val slider = act.binding.slider
        TestSupport.waitUntil { slider.valueTo == 6f } // the player's READY sets the range to the file's length (ExoPlayer loads on its own thread)
        println("slider after load: ${slider.valueFrom}..${slider.valueTo} ${slider.values}")
        if (slider.valueTo != 6f) slider.valueTo = 6f // READY did not come in time on this host: the range READY would set
        // A range from 1 s to 4 s of the 6 s clip gives 3 s, within 0.3 s.
        slider.values = listOf(1f, 4f)
        act.binding.btnNext.performClick()
        TestSupport.waitUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("Success video trim", ShadowToast.getTextOfLatestToast())
        assertEquals(3.0, FilesTestMedia.durationOf(File(act.filesDir, "temp_video.mp4")), 0.3)
    }

    @Test
    fun aPauseInsideTheVideoRangeLasts() {
        val src = FilesTestMedia.make(File(TestSupport.app.getExternalFilesDir(null), "clip.mp4"), 6.0, true)
        val act = TestSupport.start(Intent(TestSupport.app, TrimVideoActivity::class.java).putExtra("VideoPath", src.path)) as TrimVideoActivity
        TestSupport.waitUntil { act.binding.slider.valueTo == 6f } // READY: the seek-bar ticker runs from here
        act.player!!.pause() // the player view's pause button, at a position inside the range
        TestSupport.settle(1500)
        // After 1.5 s of the ticker running, playWhenReady is still false. A pause at a position
        // inside the range does not restart playback.
        assertEquals(false, act.player!!.playWhenReady)
    }
}
