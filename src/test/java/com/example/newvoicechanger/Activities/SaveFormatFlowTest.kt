package com.example.newvoicechanger.Activities

import android.app.Activity
import android.content.ContentProvider
import android.content.Intent
import android.content.pm.PackageManager
import android.view.KeyEvent
import android.view.View
import android.widget.RadioButton
import app.audio.PlaybackController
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
        val f = tone(File(effectsDir, "AudioVoiceEffect1.wav"), secs)
        ShadowMediaPlayer.addMediaInfo(org.robolectric.shadows.util.DataSource.toDataSource(f.path), ShadowMediaPlayer.MediaInfo(secs * 1000, 0))
        return f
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
