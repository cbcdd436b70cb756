package com.example.newvoicechanger.Activities.Record

import android.Manifest
import android.content.Intent
import android.media.MediaMetadataRetriever
import android.os.Environment
import com.example.newvoicechanger.Activities.ReCheckFileScreen
import com.example.newvoicechanger.TestSupport
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import java.io.File

@RunWith(RobolectricTestRunner::class)
class VideoRecordingFlowTest {
    @Test
    fun recordPauseResumeDoneGivesVideoAndAudioToNextScreen() {
        shadowOf(TestSupport.app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA)
        val screen = TestSupport.start(Intent(TestSupport.app, VideoRecordingScreen::class.java)) as VideoRecordingScreen
        TestSupport.settle(300)
        screen.binding.startRecording.performClick()
        TestSupport.settle(1500)
        screen.binding.videoPlayPause.performClick()
        assertTrue(screen.paused)
        screen.binding.videoPlayPause.performClick()
        TestSupport.settle(1000)
        screen.binding.done.performClick()
        TestSupport.settle(300)
        // the stand-in writes the clip; the device's retriever would find its sound track
        val dir = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), "VoiceChangerRecording")
        var clip: File? = null
        for (i in 0 until 100) { clip = dir.listFiles()?.firstOrNull(); if (clip != null) break; Thread.sleep(100) }
        ShadowMediaMetadataRetriever.addMetadata(clip!!.absolutePath, MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO, "yes")
        ShadowMediaMetadataRetriever.addMetadata(clip.absolutePath, MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO, "yes")
        var next: Intent? = null
        for (i in 0 until 100) { TestSupport.settle(100); Thread.sleep(100); next = TestSupport.nextStarted(); if (next != null) break }
        println("next=" + next + " extras=" + next?.extras?.keySet()?.associateWith { next!!.extras?.get(it) })
        assertEquals(ReCheckFileScreen::class.java.name, next!!.component!!.className)
        assertEquals(clip.absolutePath, next.getStringExtra("VideoPath"))
        val audio = File(next.getStringExtra("AudioPath")!!)
        println("video " + clip.length() + " bytes, audio " + audio.length() + " bytes")
        assertTrue(audio.length() > 0)
    }
}
