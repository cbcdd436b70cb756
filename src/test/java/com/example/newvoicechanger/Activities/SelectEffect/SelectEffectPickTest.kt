/*
 * Opens SelectEffectActivity and checks that its voice list holds 34 entries with the first one
 * preselected. It then taps the third row to move the selection and taps next.
 * AudioRecordingScreen must start with the fromSelectEffect extra set to true. TestSupport.settle
 * advances the clock so that the throttled views accept taps.
 */
package com.example.newvoicechanger.Activities.SelectEffect

import android.content.Intent
import app.voice.VoiceListAdapter
import com.example.newvoicechanger.Activities.Record.AudioRecordingScreen
import com.example.newvoicechanger.TestSupport
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SelectEffectPickTest {
    @Test
    fun firstVoiceSelectedTapSelectsNextOpensRecording() {
        val a = TestSupport.start(Intent(TestSupport.app, SelectEffectActivity::class.java)) as SelectEffectActivity
        TestSupport.settle(2000) // the throttled views take taps once uptime passes their window, as on a device
        val adapter = a.binding.recyclerView.adapter as VoiceListAdapter
        assertEquals(34, adapter.itemCount)
        assertEquals(0, adapter.selectedPosition)
        // getChildAt(2) is the third laid-out row, which matches adapter position 2 only while the
        // list is unscrolled.
        a.binding.recyclerView.getChildAt(2).performClick()
        assertEquals(2, adapter.selectedPosition)
        a.binding.next.performClick(); TestSupport.settle(1000)
        val next = TestSupport.nextStarted()!!
        assertEquals(AudioRecordingScreen::class.java.name, next.component!!.className)
        assertTrue(next.getBooleanExtra("fromSelectEffect", false))
    }
}
