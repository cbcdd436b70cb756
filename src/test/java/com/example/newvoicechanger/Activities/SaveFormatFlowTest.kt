/*
 * Tests the saved-file, format and full-screen video activities. saved writes a generated WAV of a
 * given length into the app's Music/Effects folder, and each test starts a screen with an
 * AudioPath or VideoPath extra, leaving the other empty. The tests cover playing, sharing through
 * a content URI, opening FormatActivity for a result and returning home, and seek bar ranges. They
 * also cover conversion to three formats (checked with EffectsFlowTest's probe), the discard
 * dialog, video seeking, and the full-screen player's pause and resume, returned position and
 * thread release.
 */
package com.example.newvoicechanger.Activities

import android.app.Activity
import android.content.Intent
import android.view.KeyEvent
import android.view.View
import android.widget.RadioButton
import android.widget.SeekBar
import app.audio.PlaybackController
import com.example.newvoicechanger.Activities.EffectsFlowTest.Companion.probe
import com.example.newvoicechanger.FilesTestMedia
import com.example.newvoicechanger.Activities.FileSaved.FileSaveActivity
import com.example.newvoicechanger.Activities.FileSaved.FormatActivity
import com.example.newvoicechanger.Activities.MainScreen.MainActivity
import com.example.newvoicechanger.R
import com.example.newvoicechanger.TestSupport
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File

/** Jobs 11-13: FileSaveActivity, FormatActivity, FullScreenActivity. */
@RunWith(RobolectricTestRunner::class)
class SaveFormatFlowTest {
    private val app get() = TestSupport.app
    /**
     * Effects sits under getExternalFilesDir(DIRECTORY_MUSIC). Both the share URI and the
     * converted output paths are checked against this folder.
     */
    private val effectsDir get() = File(app.getExternalFilesDir(android.os.Environment.DIRECTORY_MUSIC), "Effects")

    /**
     * Every call rewrites the same AudioVoiceEffect1.wav with a file of secs seconds, 2 by
     * default.
     */
    private fun saved(secs: Int = 2): File {
        return FilesTestMedia.make(File(effectsDir, "AudioVoiceEffect1.wav"), secs.toDouble())
    }

    @Test
    fun fileSavePlaysSharesOpensFormatAndHome() {
        com.example.newvoicechanger.FilesTestMedia.providers()
        val wav = saved()
        val screen = TestSupport.start(Intent(app, FileSaveActivity::class.java).putExtra("AudioPath", wav.path).putExtra("VideoPath", ""))
        TestSupport.settle(1000)
        screen.findViewById<View>(R.id.btnplayresume).performClick()
        TestSupport.settle(1500)
        assertTrue(PlaybackController.player!!.isPlaying)
        screen.findViewById<View>(R.id.shareaudio).performClick()
        TestSupport.settle(1600)
        val share = TestSupport.nextStarted()!!
        // A share may be wrapped in a chooser, so the inner EXTRA_INTENT is used when present and
        // the started intent otherwise.
        val sent = (share.getParcelableExtra<Intent>(Intent.EXTRA_INTENT) ?: share)
        assertEquals("audio/*", sent.type)
        // The expected URI is the provider authority, then the external_files path name, then
        // Music/Effects and the file name.
        assertEquals("content://voicechanger.audioeffect.soundrecorder.provider/external_files/Music/Effects/" + wav.name,
            sent.getParcelableExtra<android.net.Uri>(Intent.EXTRA_STREAM).toString())
        screen.findViewById<View>(R.id.changeformat).performClick()
        TestSupport.settle(1100)
        // changeformat starts FormatActivity for a result, so the intent is taken from
        // nextStartedActivityForResult rather than nextStarted.
        val format = shadowOf(screen).nextStartedActivityForResult.intent
        assertEquals(FormatActivity::class.java.name, format.component!!.className)
        assertEquals(wav.path, format.getStringExtra("AudioPath"))
        screen.findViewById<View>(R.id.home_back).performClick()
        TestSupport.settle(1100)
        assertEquals(MainActivity::class.java.name, TestSupport.nextStarted()!!.component!!.className)
    }

    @Test
    fun audioSeekBarSpansThePlayersDuration() {
        val wav = saved(4)
        for ((screen, bar) in listOf(FileSaveActivity::class.java to R.id.seekBar, FormatActivity::class.java to R.id.playerSeekBar)) {
            val seekBar = TestSupport.start(Intent(app, screen).putExtra("AudioPath", wav.path).putExtra("VideoPath", "")).findViewById<SeekBar>(bar)
            // the progress counts the player's whole seconds, so the bar ends at the duration in seconds
            assertEquals(PlaybackController.player!!.duration / 1000, seekBar.max)
            assertEquals(4, seekBar.max)
        }
    }

    @Test
    fun formatConvertsEachChoiceAndReturnsItsPath() {
        val wav = saved()
        // Each radio button is paired with the codec the output must report: rbFormat1 mp3,
        // rbFormat2 pcm_s16le, rbFormat3 opus. A new activity is built for each choice.
        for ((choice, codec) in listOf(R.id.rbFormat1 to "mp3", R.id.rbFormat2 to "pcm_s16le", R.id.rbFormat3 to "opus")) {
            val c = Robolectric.buildActivity(FormatActivity::class.java, Intent(app, FormatActivity::class.java).putExtra("AudioPath", wav.path).putExtra("VideoPath", "")).setup()
            TestSupport.settle(500)
            c.get().findViewById<RadioButton>(choice).performClick()
            c.get().onOptionsItemSelected(org.robolectric.fakes.RoboMenuItem(R.id.nmDone))
            // The test waits up to 10 s for the activity to finish before reading its result. The
            // output must sit in Effects with a VoiceEffect prefix and keep the 2-second length to
            // within 0.1 s.
            TestSupport.waitUntil(10_000) { c.get().isFinishing }
            assertEquals(Activity.RESULT_OK, shadowOf(c.get()).resultCode)
            val out = shadowOf(c.get()).resultIntent.getStringExtra("path")!!
            assertTrue(out, out.startsWith(effectsDir.path + "/VoiceEffect"))
            assertEquals(codec, probe(out, "stream=codec_name"))
            assertEquals(2.0, probe(out, "format=duration").toDouble(), 0.1)
        }
    }

    @Test
    fun formatDiscardLeavesAndKeepEditingStays() {
        val c = Robolectric.buildActivity(FormatActivity::class.java, Intent(app, FormatActivity::class.java).putExtra("AudioPath", saved().path).putExtra("VideoPath", "")).setup()
        c.get().findViewById<RadioButton>(R.id.rbFormat2).performClick()
        // Back opens a confirm dialog each time. "Keep editing" leaves the activity running, then
        // "discard" finishes it, and the result stays RESULT_CANCELED.
        for (button in listOf(R.id.txtNoKeepEdit, R.id.txtYesDiscard)) {
            c.get().onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
            ShadowDialog.getLatestDialog().findViewById<View>(button).performClick()
            assertEquals(button == R.id.txtYesDiscard, c.get().isFinishing)
        }
        assertEquals(Activity.RESULT_CANCELED, shadowOf(c.get()).resultCode)
    }

    @Test
    fun videoSeekKeepsTheDraggedPosition() {
        val mp4 = FilesTestMedia.make(File(app.filesDir, "clip.mp4"), 3.0, video = true)
        for ((screen, bar) in listOf(FileSaveActivity::class.java to R.id.vkseek, FormatActivity::class.java to R.id.videoSeekBar)) {
            val act = TestSupport.start(Intent(app, screen).putExtra("AudioPath", "").putExtra("VideoPath", mp4.path))
            val seekBar = act.findViewById<SeekBar>(bar)
            // The drag is replayed on the listener directly: start tracking, move to half of max,
            // report a user change, stop. The player's position must then equal the progress
            // value, so this bar uses the same unit as currentPosition.
            val drag = shadowOf(seekBar).onSeekBarChangeListener
            drag.onStartTrackingTouch(seekBar)
            seekBar.progress = seekBar.max / 2
            drag.onProgressChanged(seekBar, seekBar.progress, true)
            drag.onStopTrackingTouch(seekBar)
            val player = if (act is FileSaveActivity) act.player else (act as FormatActivity).player
            assertEquals(seekBar.progress.toLong(), player!!.currentPosition)
        }
    }

    @Test
    fun fullScreenPausesWhileAwayAndPlaysOnReturn() {
        val mp4 = FilesTestMedia.make(File(app.filesDir, "clip.mp4"), 2.0, video = true)
        val screen = Robolectric.buildActivity(FullScreenActivity::class.java, Intent(app, FullScreenActivity::class.java).putExtra("videoPath", mp4.path)).setup()
        TestSupport.settle(500)
        // pause().stop() runs the lifecycle as when the user leaves: playWhenReady must be false.
        // After restart().start().resume() it must be true again.
        screen.pause().stop()
        assertFalse(screen.get().player!!.playWhenReady)
        screen.restart().start().resume()
        assertTrue(screen.get().player!!.playWhenReady)
    }

    @Test
    fun fullScreenPlaysVideoAndReturnsPosition() {
        val mp4 = FilesTestMedia.make(File(app.filesDir, "clip.mp4"), 2.0, video = true)
        // The thread count is taken before the screen starts. After destroy and a 1.2 s wait, at
        // most two extra threads may remain, so the player must release its threads.
        val before = Thread.activeCount()
        val screen = Robolectric.buildActivity(FullScreenActivity::class.java, Intent(app, FullScreenActivity::class.java).putExtra("videoPath", mp4.path)).setup()
        TestSupport.settle(1500)
        assertTrue(screen.get().isPlaying)
        // Back must set RESULT_OK with a "progress" extra before the activity is torn down.
        screen.get().onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        assertEquals(Activity.RESULT_OK, shadowOf(screen.get()).resultCode)
        assertTrue(shadowOf(screen.get()).resultIntent.hasExtra("progress"))
        screen.pause().stop().destroy()
        Thread.sleep(1200)
        assertTrue(Thread.activeCount() <= before + 2)
    }
}
