/*
 * Exercises the video recording screen with CameraX. The first test records with a pause and
 * resume, finds the clip under Movies/VoiceChangerRecording, and registers audio and video
 * metadata for that path so the screen treats it as having both tracks. It then waits for
 * ReCheckFileScreen with the clip and a non-empty audio file. The second test reads the camera
 * bound to the preview's touch listener, checks that switching lens replaces it, and wraps its
 * control in proxies to record focus requests during a double tap. The third denies the microphone
 * and checks that Start stays idle and asks for it.
 */
package com.example.newvoicechanger.Activities.Record

import android.Manifest
import android.content.Intent
import android.media.MediaMetadataRetriever
import android.os.Environment
import com.example.newvoicechanger.Activities.ReCheckFileScreen
import com.example.newvoicechanger.TestSupport
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.util.ReflectionHelpers
import android.view.MotionEvent
import android.view.View
import androidx.camera.core.Camera
import androidx.camera.core.CameraControl
import androidx.camera.core.CameraSelector
import java.lang.reflect.Proxy
import org.junit.Assert.assertNotSame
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
        // Polls up to 100 times at 100 ms (about 10 s) for the first file in the folder, since the
        // clip may not exist right after Done. Thread.sleep is used here, so the main looper is
        // not advanced while waiting.
        for (i in 0 until 100) { clip = dir.listFiles()?.firstOrNull(); if (clip != null) break; Thread.sleep(100) }
        // The metadata is keyed by the exact absolute path, so the retriever shadow answers only
        // for this clip. awaitStarted then waits up to 20 s for the next screen.
        ShadowMediaMetadataRetriever.addMetadata(clip!!.absolutePath, MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO, "yes")
        ShadowMediaMetadataRetriever.addMetadata(clip.absolutePath, MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO, "yes")
        val next = TestSupport.awaitStarted(20_000)
        println("next=" + next + " extras=" + next?.extras?.keySet()?.associateWith { next!!.extras?.get(it) })
        assertEquals(ReCheckFileScreen::class.java.name, next!!.component!!.className)
        assertEquals(clip.absolutePath, next.getStringExtra("VideoPath"))
        val audio = File(next.getStringExtra("AudioPath")!!)
        println("video " + clip.length() + " bytes, audio " + audio.length() + " bytes")
        assertTrue(audio.length() > 0)
    }

    @Test
    fun switchCameraZoomAndTapToFocusReachTheCamera() {
        shadowOf(TestSupport.app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA)
        val screen = TestSupport.start(Intent(TestSupport.app, VideoRecordingScreen::class.java)) as VideoRecordingScreen
        TestSupport.settle(300)
        val preview = screen.binding.view
        fun focus() = shadowOf(preview).onTouchListener
        // The preview's touch listener holds its bound camera in a field named camera, read by
        // reflection. Reading it before and after the switch must give two different Camera
        // objects.
        val back = ReflectionHelpers.getField<Camera>(focus(), "camera")
        screen.binding.switchCamera.performClick()
        TestSupport.settle(300)
        assertEquals(CameraSelector.LENS_FACING_FRONT, screen.cameraFacing) // the first tap reaches the front lens
        val front = ReflectionHelpers.getField<Camera>(focus(), "camera")
        assertNotSame(back, front)
        // tap-to-focus goes to the bound camera's control; the requests are seen on their way to it
        val asked = mutableListOf<String>()
        // control notes each called method's name and then forwards the call to the front camera's
        // real CameraControl.
        val control = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(CameraControl::class.java)) { _, m, a -> asked += m.name; m.invoke(front.cameraControl, *a) }
        // The Camera proxy returns control for getCameraControl and passes every other call to
        // front. Null argument arrays become an empty array so no-argument methods can be
        // forwarded.
        ReflectionHelpers.setField(focus(), "camera", Proxy.newProxyInstance(javaClass.classLoader, arrayOf(Camera::class.java)) { _, m, a ->
            if (m.name == "getCameraControl") control else m.invoke(front, *(a ?: emptyArray())) })
        // a double tap: two down/up pairs 100 ms apart zoom to 2x, and each up asks for focus at that point
        for (t in listOf(0L, 100L)) {
            // Downs at 1000 and 1100 ms and ups at 1040 and 1140 ms, all at (40, 60), so the
            // second down comes 60 ms after the first up.
            preview.dispatchTouchEvent(MotionEvent.obtain(1000 + t, 1000 + t, MotionEvent.ACTION_DOWN, 40f, 60f, 0))
            preview.dispatchTouchEvent(MotionEvent.obtain(1000 + t, 1040 + t, MotionEvent.ACTION_UP, 40f, 60f, 0))
        }
        // The zoom is read from the real front camera's info, not through the proxy, so it shows
        // what the listener actually set.
        assertEquals(2f, front.cameraInfo.zoomState.value!!.zoomRatio)
        assertEquals(listOf("startFocusAndMetering", "startFocusAndMetering"), asked)
    }

    @Test
    fun startWithoutMicrophonePermissionStaysIdleAndAsksForIt() {
        // The camera is granted but RECORD_AUDIO is denied, so only the microphone is missing. The
        // last permission request must be exactly that one permission.
        shadowOf(TestSupport.app).grantPermissions(Manifest.permission.CAMERA)
        shadowOf(TestSupport.app).denyPermissions(Manifest.permission.RECORD_AUDIO)
        val screen = TestSupport.start(Intent(TestSupport.app, VideoRecordingScreen::class.java)) as VideoRecordingScreen
        TestSupport.settle(300)
        screen.binding.startRecording.performClick()
        assertFalse(screen.recording)
        assertEquals(View.VISIBLE, screen.binding.startRecording.visibility)
        assertEquals(listOf(Manifest.permission.RECORD_AUDIO), shadowOf(screen).lastRequestedPermission?.requestedPermissions?.toList())
    }
}
