package com.example.newvoicechanger.Activities

import android.app.Activity
import android.content.ContentProvider
import android.content.Intent
import android.content.pm.PackageManager
import android.view.KeyEvent
import android.view.View
import android.widget.RadioButton
import com.example.newvoicechanger.Activities.EffectsFlowTest.Companion.probe
import com.example.newvoicechanger.Activities.EffectsFlowTest.Companion.tone
import com.example.newvoicechanger.Activities.FileSaved.FileSaveActivity
import com.example.newvoicechanger.Activities.FileSaved.FormatActivity
import com.example.newvoicechanger.Activities.MainScreen.MainActivity
import com.example.newvoicechanger.R
import com.example.newvoicechanger.TestSupport
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import java.io.File

/** Jobs 11-13: FileSaveActivity, FormatActivity, FullScreenActivity. */
@RunWith(RobolectricTestRunner::class)
class SaveFormatFlowTest {
    private val app get() = TestSupport.app
    private val effectsDir get() = File(app.getExternalFilesDir(android.os.Environment.DIRECTORY_MUSIC), "Effects")

    private fun saved(secs: Int = 2): File {
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(EffectsFlowTest.durationMs(it.toString()), 0) }
        return tone(File(effectsDir, "AudioVoiceEffect1.wav"), secs)
    }

    @Test
    fun fileSavePlaysSharesOpensFormatAndHome() {
        app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS or PackageManager.GET_META_DATA).providers?.forEach {
            @Suppress("UNCHECKED_CAST")
            Robolectric.buildContentProvider(Class.forName(it.name) as Class<ContentProvider>).create(it)
        }
        val wav = saved()
        val screen = TestSupport.start(Intent(app, FileSaveActivity::class.java).putExtra("AudioPath", wav.path).putExtra("VideoPath", ""))
        TestSupport.settle(1000)
        screen.findViewById<View>(R.id.btnplayresume).performClick()
        TestSupport.settle(1500)
        assertTrue(app.audio.PlaybackController.player!!.isPlaying)
        screen.findViewById<View>(R.id.shareaudio).performClick()
        TestSupport.settle(1600)
        val share = TestSupport.nextStarted()!!
        val sent = (share.getParcelableExtra<Intent>(Intent.EXTRA_INTENT) ?: share)
        assertEquals("audio/*", sent.type)
        assertEquals("voicechanger.audioeffect.soundrecorder.provider", sent.getParcelableExtra<android.net.Uri>(Intent.EXTRA_STREAM)!!.authority)
        screen.findViewById<View>(R.id.changeformat).performClick()
        TestSupport.settle(1100)
        val format = shadowOf(screen).nextStartedActivityForResult.intent
        assertEquals(FormatActivity::class.java.name, format.component!!.className)
        assertEquals(wav.path, format.getStringExtra("AudioPath"))
        screen.findViewById<View>(R.id.home_back).performClick()
        TestSupport.settle(1100)
        assertEquals(MainActivity::class.java.name, TestSupport.nextStarted()!!.component!!.className)
    }

    @Test
    fun formatConvertsEachChoiceAndBackCancels() {
        val wav = saved()
        // format button, quality button, expected codec / sample rate
        val cases = listOf(Triple("MP3", 2, "320000"), Triple("WAV", 1, "48000"), Triple("OGG", 0, "opus"))
        for ((fmt, quality, expected) in cases) {
            val screen = TestSupport.start(Intent(app, FormatActivity::class.java).putExtra("AudioPath", wav.path).putExtra("VideoPath", "")) as FormatActivity
            TestSupport.settle(500)
            listOf(R.id.rbFormat1, R.id.rbFormat2, R.id.rbFormat3).map { screen.findViewById<RadioButton>(it) }.first { it.text == fmt }.performClick()
            screen.findViewById<RadioButton>(listOf(R.id.RB1, R.id.RB2, R.id.RB3)[quality]).performClick()
            shadowOf(screen).clickMenuItem(R.id.nmDone)
            repeat(100) { if (!screen.isFinishing) TestSupport.settle(200) }
            assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
            val out = shadowOf(screen).resultIntent.getStringExtra("path")!!
            assertTrue(out, out.startsWith(effectsDir.path) && out.endsWith("." + fmt.lowercase()))
            assertEquals(expected, probe(out, mapOf("MP3" to "stream=bit_rate", "WAV" to "stream=sample_rate", "OGG" to "stream=codec_name")[fmt]!!))
        }
        val back = TestSupport.start(Intent(app, FormatActivity::class.java).putExtra("AudioPath", wav.path).putExtra("VideoPath", ""))
        back.onBackPressedDispatcher.onBackPressed()
        TestSupport.settle(300)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(back).resultCode)
    }

    @Test
    fun fullScreenPlaysVideoAndReturnsPosition() {
        val mp4 = tone(File(app.filesDir, "clip.mp4"), 2, video = true)
        val before = Thread.activeCount()
        val screen = Robolectric.buildActivity(FullScreenActivity::class.java, Intent(app, FullScreenActivity::class.java).putExtra("videoPath", mp4.path)).setup()
        TestSupport.settle(1500)
        assertTrue(screen.get().isPlaying)
        screen.get().onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        assertEquals(Activity.RESULT_OK, shadowOf(screen.get()).resultCode)
        assertTrue(shadowOf(screen.get()).resultIntent.hasExtra("progress"))
        screen.pause().stop().destroy()
        Thread.sleep(1200)
        assertTrue(Thread.activeCount() <= before + 2)
    }
}
