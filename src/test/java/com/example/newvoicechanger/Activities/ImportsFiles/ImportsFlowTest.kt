/*
 * Drives the import screen end to end. One audio file and one video file are registered with
 * FilesTestMedia before the activity starts, so its audio list (fileList) and video list
 * (folderList) each hold one entry. The test first taps Import with nothing chosen and expects a
 * toast. It then picks the audio row and expects the paywall screen with route "8". Finally it
 * switches to the video tab, picks the clip, and expects ReCheckFileScreen with the clip path and
 * an extracted audio file of about the clip's length.
 */
package com.example.newvoicechanger.Activities.ImportsFiles

import android.Manifest
import android.content.Intent
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.example.newvoicechanger.FilesTestMedia
import com.example.newvoicechanger.R
import com.example.newvoicechanger.TestSupport
import com.example.newvoicechanger.Activities.ReCheckFileScreen
import com.example.newvoicechanger.Activities.InAppScreen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ImportsFlowTest {
    /**
     * Grants the media and storage permissions before the start, so the screen can read media
     * straight away. It then polls up to 30 times, 300 ms each (at most 9 s), until both lists are
     * non-empty, and returns even if they never fill.
     */
    private fun open(): ImportsFilesActivity {
        shadowOf(TestSupport.app).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_MEDIA_VIDEO,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        FilesTestMedia.installProvider()
        val act = TestSupport.start(Intent(TestSupport.app, ImportsFilesActivity::class.java)) as ImportsFilesActivity
        repeat(30) { if (act.fileList.isEmpty() || act.folderList.isEmpty()) TestSupport.settle(300) }
        return act
    }

    /**
     * Looks up the fragment on the given tab index and its RecyclerView. The !! fails the test if
     * that tab's fragment has not been created yet.
     */
    private fun list(act: ImportsFilesActivity, tab: Int): RecyclerView =
        ImportsFilesActivity.findFragmentAt(act, tab)!!.requireView().findViewById(R.id.recyclerView)

    @Test
    fun listsDeviceAudioAndVideoAndImportsTheChosenAudio() {
        val dir = TestSupport.app.getExternalFilesDir(null)!!
        // Each Row carries the file, its length in ms (3000 for the 3-second file) and a MIME
        // type. The list names drop the extension, as the "song" and "clip" assertions below show.
        FilesTestMedia.audio += FilesTestMedia.Row(FilesTestMedia.make(File(dir, "song.mp3"), 3.0), 3000, "audio/mpeg")
        FilesTestMedia.video += FilesTestMedia.Row(FilesTestMedia.make(File(dir, "clip.mp4"), 2.0, true), 2000, "video/mp4")
        val act = open()
        assertEquals(listOf("song"), act.fileList.map { it.name })
        assertEquals(listOf("clip"), act.folderList.map { it.name })
        TestSupport.settle(1500) // Import ignores taps within a second of app start (setSafeClick)
        act.binding.btnImport.performClick(); TestSupport.settle(500)
        // With no file selected, Import only shows a toast and starts nothing.
        assertEquals(act.getString(2132017687), ShadowToast.getTextOfLatestToast())
        val rows = list(act, 0)
        // The list has had no real layout pass, so it is measured and laid out to 1000×2000 here;
        // without that, findViewHolderForAdapterPosition returns null.
        rows.measure(0, 0); rows.layout(0, 0, 1000, 2000)
        rows.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        TestSupport.settle(1500)
        act.binding.btnImport.performClick(); TestSupport.settle(1000)
        // unsubscribed: the code's paywall gate comes first, route "8" then opens ReCheckFileScreen with the file
        val next = TestSupport.nextStarted()!!
        assertEquals(InAppScreen::class.java.name, next.component!!.className)
        assertEquals("8", next.getStringExtra("gotoScreen"))
        assertEquals(File(dir, "song.mp3").path, next.getStringExtra("filePath"))
        // video: ffmpeg extracts its audio first, then (gate already shown, no ad fills) ReCheckFileScreen opens
        act.binding.tabLayout.getTabAt(1)!!.select(); TestSupport.settle(500)
        val grid = list(act, 1)
        grid.measure(0, 0); grid.layout(0, 0, 1000, 2000)
        grid.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        TestSupport.settle(1500)
        act.binding.btnImport.performClick()
        // awaitStarted waits for a start that happens later rather than reading the last intent at
        // once, since extraction has to finish first.
        val rc = TestSupport.awaitStarted()
        assertEquals(ReCheckFileScreen::class.java.name, rc!!.component!!.className)
        assertEquals(File(dir, "clip.mp4").path, rc!!.getStringExtra("VideoPath"))
        val audio = File(rc!!.getStringExtra("AudioPath")!!)
        // The extracted audio must be within 0.2 s of the 2-second clip.
        assertEquals(2.0, FilesTestMedia.durationOf(audio), 0.2)
    }
}
