/*
 * Covers the audio recording screen's rules beyond the plain flow: the WAV header written on stop
 * for a known payload, where Save goes depending on the stored subscription flag, the
 * refused-permission path, and delete followed by Back. recordOneSecond grants the permissions,
 * starts a fresh screen and lets about 1.2 s of recording run; the save and delete tests build on
 * it.
 */
package com.example.newvoicechanger.Activities.Record

import android.Manifest
import android.content.Intent
import android.view.View
import com.example.newvoicechanger.Activities.InAppScreen
import com.example.newvoicechanger.Activities.ReCheckFileScreen
import com.example.newvoicechanger.Ads.App
import com.example.newvoicechanger.R
import com.example.newvoicechanger.TestSupport
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder

@RunWith(RobolectricTestRunner::class)
class AudioRecordingRulesTest {
    private fun open() = TestSupport.start(Intent(TestSupport.app, AudioRecordingScreen::class.java)) as AudioRecordingScreen

    private fun recordOneSecond(): AudioRecordingScreen {
        shadowOf(TestSupport.app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA)
        val screen = open()
        screen.binding.startRecordingButton.performClick()
        TestSupport.settle(1200)
        return screen
    }

    @Test
    fun wavHeaderForKnownSampleCount() {
        // No recording is started. The file is written by hand and stopRecording is called with
        // only outputPath set, so the test sees exactly the header it writes.
        val screen = open()
        val file = File(screen.filesDir, "known.wav")
        // as the recording leaves it: 44 bytes kept for the header, then 1000 stereo 16-bit frames
        file.writeBytes(ByteArray(44) + ByteArray(4000) { 7 })
        screen.outputPath = file.path
        screen.stopRecording()
        val b = ByteBuffer.wrap(file.readBytes()).order(ByteOrder.LITTLE_ENDIAN)
        // Expected fields: total 4044 = 44 + 4000; RIFF size 4036 = 4044 − 8; PCM format 1; 2
        // channels; 44100 Hz; byte rate 176400 = 44100 × 2 channels × 2 bytes; block align 4; 16
        // bits; data size 4000. Byte 44 still being 7 shows the samples were left as written.
        assertEquals(4044, b.capacity())
        assertEquals("RIFF", String(b.array(), 0, 4)); assertEquals(4036, b.getInt(4))
        assertEquals("WAVEfmt ", String(b.array(), 8, 8)); assertEquals(1, b.getShort(20).toInt())
        assertEquals(2, b.getShort(22).toInt()); assertEquals(44100, b.getInt(24)); assertEquals(176400, b.getInt(28))
        assertEquals(4, b.getShort(32).toInt()); assertEquals(16, b.getShort(34).toInt())
        assertEquals("data", String(b.array(), 36, 4)); assertEquals(4000, b.getInt(40))
        assertEquals(7, b.get(44).toInt())
    }

    @Test
    fun saveRoutesByStoredSubscription() {
        TestSupport.settle(500) // the app's start-up sets up the ad layer
        // bannerEnabled is set to true before each of the two runs, so both start from the same ad
        // setting.
        App.bannerEnabled = true
        TestSupport.subscribed(false)
        var screen = recordOneSecond()
        screen.binding.saveAudioRec.performClick()
        TestSupport.settle(500)
        var next = TestSupport.nextStarted()!!
        assertEquals(InAppScreen::class.java.name, next.component!!.className)
        // Unsubscribed, Save opens InAppScreen with route "4" and the recording under "filePath".
        // Subscribed, it opens ReCheckFileScreen with "AudioPath" and from="record".
        assertEquals("4", next.getStringExtra("gotoScreen"))
        assertEquals(screen.outputPath, next.getStringExtra("filePath"))

        App.bannerEnabled = true
        TestSupport.subscribed(true)
        screen = recordOneSecond()
        screen.binding.saveAudioRec.performClick()
        TestSupport.settle(500)
        next = TestSupport.nextStarted()!!
        assertEquals(ReCheckFileScreen::class.java.name, next.component!!.className)
        assertEquals(screen.outputPath, next.getStringExtra("AudioPath"))
        assertEquals("record", next.getStringExtra("from"))
    }

    @Test
    fun refusedPermissionsAreRequestedThenToldAndNothingRecords() {
        val screen = open()
        screen.binding.startRecordingButton.performClick()
        val request = shadowOf(screen).lastRequestedPermission
        assertTrue(request.requestedPermissions.contains(Manifest.permission.RECORD_AUDIO))
        // Every requested permission is answered with -1, which is
        // PackageManager.PERMISSION_DENIED. The screen must then show the permission toast and
        // leave recording false and audioRecord null.
        screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, IntArray(request.requestedPermissions.size) { -1 })
        TestSupport.settle(100)
        assertEquals(screen.getString(R.string.permission_required), ShadowToast.getTextOfLatestToast())
        assertFalse(screen.recording)
        assertEquals(null, screen.audioRecord)
    }

    @Test
    fun deleteAsksAndDiscardsThenBackStopsTheLoop() {
        val screen = recordOneSecond()
        val path = screen.outputPath!!
        screen.binding.deleteButton.performClick()
        assertTrue(screen.paused)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.delete).performClick()
        assertFalse(File(path).exists())
        assertEquals(View.VISIBLE, screen.binding.noRecordingLayout.visibility)
        screen.binding.startRecordingButton.performClick()
        TestSupport.settle(300)
        screen.binding.backButton.performClick()
        assertFalse(screen.writing)
        assertTrue(screen.isFinishing)
    }
}
