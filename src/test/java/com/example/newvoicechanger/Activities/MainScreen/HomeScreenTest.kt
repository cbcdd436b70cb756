/*
 * Checks the main screen's navigation. The home list shows three cards whose clicks open three
 * named activities in order, the record and settings buttons open their screens, and Back opens
 * the exit screen. A second test checks that the pro icon shows only when not subscribed. Each
 * step reads the short class name of the next started intent.
 */
package com.example.newvoicechanger.Activities.MainScreen

import android.Manifest
import android.content.Intent
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.example.newvoicechanger.R
import com.example.newvoicechanger.TestSupport
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class HomeScreenTest {
    private fun home() = TestSupport.start(Intent(TestSupport.app, MainActivity::class.java)) as MainActivity
    /**
     * Keeps the text after the last dot, so a full class name compares as just "MainActivity".
     * Returns null when nothing was started.
     */
    private fun next() = TestSupport.nextStarted()?.component?.shortClassName?.substringAfterLast('.')
    /**
     * The 1500 ms settle after each click lets delayed click handling run before the next intent
     * is read.
     */
    private fun click(a: MainActivity, id: Int) { a.findViewById<View>(id).performClick(); TestSupport.settle(1500) }

    @Test
    fun homeCardsRecordSettingsAndBackOpenTheirScreens() {
        shadowOf(TestSupport.app).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_MEDIA_VIDEO)
        val a = home()
        TestSupport.settle(500)
        val list = a.findViewById<RecyclerView>(R.id.listRv)
        assertEquals(3, list.adapter!!.itemCount)
        assertEquals(a.getString(2132017774), list.getChildAt(0).findViewById<TextView>(R.id.homeCardTitle).text.toString())
        // Each card is clicked and settled before next() is read, so the result lists the
        // activities opened by cards 0, 1 and 2 in that order.
        val opened = (0..2).map { list.getChildAt(it).performClick(); TestSupport.settle(1500); next() }
        assertEquals(listOf("TextToSpeechActivity", "ImportsFilesActivity", "StickersVoiceActivity"), opened)
        click(a, R.id.btnRecord); assertEquals("AudioRecordingScreen", next())
        click(a, R.id.btnSetting); assertEquals("SettingActivity", next())
        a.onKeyDown(KeyEvent.KEYCODE_BACK, null); TestSupport.settle(1500)
        assertEquals("ExitScreen", next())
    }

    @Test
    fun proIconFollowsSubscription() {
        // The flag is set before home(), and a fresh activity is started for each state, so each
        // screen reads the flag while it is created.
        TestSupport.subscribed(false)
        assertEquals(View.VISIBLE, home().findViewById<View>(R.id.pro).visibility)
        TestSupport.subscribed(true)
        assertEquals(View.GONE, home().findViewById<View>(R.id.pro).visibility)
    }
}
