/*
 * Records on the audio screen through start, pause and resume, then saves. It checks that
 * ReCheckFileScreen starts with the recording path and from="record", and that the file is a WAV
 * whose two size fields match its length. Subscription is set to true so saving goes straight on
 * instead of through the paywall.
 */
package com.example.newvoicechanger.Activities.Record

import android.Manifest
import android.content.Intent
import com.example.newvoicechanger.TestSupport
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder

@RunWith(RobolectricTestRunner::class)
class AudioRecordingFlowTest {
    /**
     * Reads the 4-byte little-endian int at offset at; the WAV size fields are stored
     * little-endian.
     */
    private fun le32(b: ByteArray, at: Int) = ByteBuffer.wrap(b, at, 4).order(ByteOrder.LITTLE_ENDIAN).int

    @Test
    fun recordPauseResumeSaveGivesWavAndNextScreen() {
        shadowOf(TestSupport.app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA)
        TestSupport.subscribed(true)
        val screen = TestSupport.start(Intent(TestSupport.app, AudioRecordingScreen::class.java)) as AudioRecordingScreen
        screen.binding.startRecordingButton.performClick()
        TestSupport.settle(1500)
        assertTrue(screen.recording)
        screen.binding.pauseResumeButton.performClick()
        assertTrue(screen.paused)
        TestSupport.settle(300)
        screen.binding.pauseResumeButton.performClick()
        TestSupport.settle(1000)
        val path = screen.outputPath!!
        screen.binding.saveAudioRec.performClick()
        TestSupport.settle(1500)
        val next = TestSupport.nextStarted()!!
        assertEquals(com.example.newvoicechanger.Activities.ReCheckFileScreen::class.java.name, next.component!!.className)
        assertEquals(path, next.getStringExtra("AudioPath"))
        assertEquals("record", next.getStringExtra("from"))
        val wav = File(path).readBytes()
        println("wav " + wav.size + " bytes, riff " + le32(wav, 4) + ", data " + le32(wav, 40))
        assertTrue(wav.size > 44)
        // The RIFF size at offset 4 counts every byte after its own 8, and the data size at offset
        // 40 counts every byte after the 44-byte header. For example, a 4044-byte file must hold
        // 4036 and 4000.
        assertEquals(wav.size - 8, le32(wav, 4))
        assertEquals(wav.size - 44, le32(wav, 40))
    }
}
