package com.example.newvoicechanger.Activities.SavedFiles

import android.content.Intent
import android.os.Environment
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.factory.RecordingAdapter
import com.example.newvoicechanger.FilesTestMedia
import com.example.newvoicechanger.R
import com.example.newvoicechanger.TestSupport
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class SavedFilesFlowTest {
    private fun rows(act: SavedFilesActivity, tab: Int): RecyclerView {
        val f = act.supportFragmentManager.findFragmentByTag("android:switcher:${act.binding.viewPager.id}:$tab")!!
        val rv = f.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        rv.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY)); rv.layout(0, 0, 1000, 2000)
        return rv
    }

    @Test
    fun listsSavedAudioAndVideoAndDeletesFromDisk() {
        val music = File(TestSupport.app.getExternalFilesDir(Environment.DIRECTORY_MUSIC), "Effects")
        val movies = File(TestSupport.app.getExternalFilesDir(Environment.DIRECTORY_MOVIES), "Recordings")
        val a = FilesTestMedia.make(File(music, "robot.mp3"), 2.0)
        FilesTestMedia.make(File(music, "alien.wav"), 1.0)
        File(music, "empty.mp3").writeText("")
        File(music, "notes.txt").writeText("x")
        FilesTestMedia.make(File(movies, "clip.mp4"), 2.0, true)
        val act = TestSupport.start(Intent(TestSupport.app, SavedFilesActivity::class.java)) as SavedFilesActivity
        TestSupport.settle(3000)
        assertEquals(setOf("robot.mp3", "alien.wav"), act.recordings.map { File(it.path).name }.toSet())
        assertEquals(listOf("clip.mp4"), act.downloads.map { File(it.path).name })
        val list = rows(act, 0)
        assertEquals(2, list.adapter!!.itemCount)
        val pos = act.recordings.indexOfFirst { it.path == a.path }
        list.findViewHolderForAdapterPosition(pos)!!.itemView.findViewById<View>(R.id.ivMore).performClick()
        shadowOf(TestSupport.app).latestPopupWindow.contentView.findViewById<View>(R.id.delete).performClick()
        TestSupport.settle(1000)
        assertFalse(a.exists())
        assertEquals(1, rows(act, 0).adapter!!.itemCount)
    }

    @Test
    fun sortTogglesTheNameOrderAndSearchFiltersTheTab() {
        val music = File(TestSupport.app.getExternalFilesDir(Environment.DIRECTORY_MUSIC), "Effects")
        for (name in listOf("beta.mp3", "Alpha.wav", "gamma.ogg")) FilesTestMedia.make(File(music, name), 1.0)
        val act = TestSupport.start(Intent(TestSupport.app, SavedFilesActivity::class.java)) as SavedFilesActivity
        TestSupport.settle(3000)
        fun shown() = (rows(act, 0).adapter as RecordingAdapter).currentList.map { it.name }
        // the list adapter diffs on a background thread: give it real time until the list shows [expected]
        fun shows(expected: List<String>) { TestSupport.waitUntil(10_000) { shown() == expected }; assertEquals(expected, shown()) }
        act.binding.actionButton.performClick()
        shows(listOf("Alpha.wav", "beta.mp3", "gamma.ogg")) // first tap: A to Z, case ignored
        act.binding.actionButton.performClick()
        shows(listOf("gamma.ogg", "beta.mp3", "Alpha.wav"))
        act.onQueryTextChange("ALP")
        shows(listOf("Alpha.wav"))
        act.onQueryTextChange("")
        shows(act.recordings.map { it.name }) // all three again
    }
}
