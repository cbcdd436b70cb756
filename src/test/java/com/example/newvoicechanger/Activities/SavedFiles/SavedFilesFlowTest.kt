/*
 * Drives the saved-files screen under Robolectric. Each test first writes media files into the
 * app's external music "Effects" folder and movies "Recordings" folder, then starts
 * SavedFilesActivity and waits for its folder scan. It then checks both the activity's recordings
 * and downloads lists and what each ViewPager tab draws. The rows helper reaches a tab's fragment
 * and lays its RecyclerView out by hand so that view holders exist to click. Deletes go through a
 * row's more button and the popup's delete item, and the checks cover both the disk and the list.
 */
package com.example.newvoicechanger.Activities.SavedFiles

import android.content.Intent
import android.os.Environment
import android.view.View
import android.widget.TextView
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
    /**
     * Finds the tab's fragment by the "android:switcher:<pager id>:<tab>" tag that a
     * FragmentPagerAdapter gives its pages, and the !! fails the test if that page was never
     * created. The exact 1000x2000 measure and layout make the RecyclerView bind rows without a
     * real window. Callers fetch it again after each change so that a fresh layout reflects the
     * adapter's current items.
     */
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
        // An empty mp3 and a txt file sit next to the two real audio files, and the assertion
        // below expects only robot.mp3 and alien.wav, so zero-length and non-media files stay out
        // of recordings.
        File(music, "empty.mp3").writeText("")
        File(music, "notes.txt").writeText("x")
        FilesTestMedia.make(File(movies, "clip.mp4"), 2.0, true)
        val act = TestSupport.start(Intent(TestSupport.app, SavedFilesActivity::class.java)) as SavedFilesActivity
        TestSupport.settle(3000)
        // Compared as sets because the order of the scan is not part of this check, while
        // downloads holds what the movies folder contains.
        assertEquals(setOf("robot.mp3", "alien.wav"), act.recordings.map { File(it.path).name }.toSet())
        assertEquals(listOf("clip.mp4"), act.downloads.map { File(it.path).name })
        val list = rows(act, 0)
        assertEquals(2, list.adapter!!.itemCount)
        // The row to click is found by file path, since the test does not fix where robot.mp3
        // lands in the list.
        val pos = act.recordings.indexOfFirst { it.path == a.path }
        list.findViewHolderForAdapterPosition(pos)!!.itemView.findViewById<View>(R.id.ivMore).performClick()
        // The more button opens a popup window, and Robolectric's latestPopupWindow exposes its
        // content so the delete item can be clicked.
        shadowOf(TestSupport.app).latestPopupWindow.contentView.findViewById<View>(R.id.delete).performClick()
        TestSupport.settle(1000)
        assertFalse(a.exists())
        // rows is called again so the RecyclerView is laid out anew after the delete and its count
        // reflects the removal.
        assertEquals(1, rows(act, 0).adapter!!.itemCount)
    }

    @Test
    fun sortTogglesTheNameOrderAndSearchFiltersTheTab() {
        val music = File(TestSupport.app.getExternalFilesDir(Environment.DIRECTORY_MUSIC), "Effects")
        // Names mix upper and lower case, with "Alpha" capitalised, so the expected orders below
        // show whether the sort ignores case.
        for (name in listOf("beta.mp3", "Alpha.wav", "gamma.ogg")) FilesTestMedia.make(File(music, name), 1.0)
        val act = TestSupport.start(Intent(TestSupport.app, SavedFilesActivity::class.java)) as SavedFilesActivity
        // fileAdapter is only set once the scan of the folders has finished.
        TestSupport.waitUntil { act.fileAdapter != null } // the scan of the folders is done
        // Reads names from the RecordingAdapter's currentList, the list that ListAdapter has
        // committed after its diff, rather than from the activity's recordings.
        fun shown() = (rows(act, 0).adapter as RecordingAdapter).currentList.map { it.name }
        // the list adapter diffs on a background thread: give it real time until the list shows [expected]
        fun shows(expected: List<String>) { TestSupport.waitUntil(10_000) { shown() == expected }; assertEquals(expected, shown()) }
        act.binding.actionButton.performClick()
        shows(listOf("Alpha.wav", "beta.mp3", "gamma.ogg")) // first tap: A to Z, case ignored
        act.binding.actionButton.performClick()
        // A second tap reverses the order to Z to A.
        shows(listOf("gamma.ogg", "beta.mp3", "Alpha.wav"))
        // The search ignores case, so "ALP" matches Alpha.wav.
        act.onQueryTextChange("ALP")
        shows(listOf("Alpha.wav"))
        act.onQueryTextChange("")
        // An empty query brings back all files in the order that act.recordings holds them.
        shows(act.recordings.map { it.name }) // all three again
    }

    @Test
    fun deleteAfterASortOrDuringASearchRemovesJustThatRow() {
        // The same three base names go into both folders: mp3 files for audio, and mp4 files for
        // video because make gets the video flag when tab == 1.
        val dirs = listOf(File(TestSupport.app.getExternalFilesDir(Environment.DIRECTORY_MUSIC), "Effects"), File(TestSupport.app.getExternalFilesDir(Environment.DIRECTORY_MOVIES), "Recordings"))
        val exts = listOf("mp3", "mp4") // tab 0 lists the audio, tab 1 the video
        for (tab in 0..1) for (name in listOf("beta", "Alpha", "gamma")) FilesTestMedia.make(File(dirs[tab], "$name.${exts[tab]}"), 1.0, tab == 1)
        val act = TestSupport.start(Intent(TestSupport.app, SavedFilesActivity::class.java)) as SavedFilesActivity
        TestSupport.waitUntil { act.fileAdapter != null } // both tabs show the scanned files
        for (tab in 0..1) {
            val ext = exts[tab]
            act.binding.viewPager.currentItem = tab
            // the rows the screen shows, as their names read
            fun shown() = rows(act, tab).let { rv -> (0 until rv.childCount).map { rv.getChildAt(it).findViewById<TextView>(R.id.tvFileName).text.toString() } }
            fun shows(expected: List<String>) { TestSupport.waitUntil(10_000) { shown() == expected }; assertEquals(expected, shown()) }
            fun delete(name: String) {
                // If name is not shown, indexOf gives -1, getChildAt returns null and the
                // findViewById call throws.
                rows(act, tab).getChildAt(shown().indexOf(name)).findViewById<View>(R.id.ivMore).performClick()
                shadowOf(TestSupport.app).latestPopupWindow.contentView.findViewById<View>(R.id.delete).performClick()
                TestSupport.settle(1000)
            }
            act.binding.actionButton.performClick() // A to Z on the first tab, then Z to A on the second
            // On tab 1 the expected first result is the reversed list, because that tab's first
            // tap gives Z to A.
            val sorted = listOf("Alpha.$ext", "beta.$ext", "gamma.$ext").let { if (tab == 0) it else it.reversed() }
            shows(sorted)
            delete("beta.$ext")
            // Destructures the two names left after removing beta. Tab 0 gives first = Alpha.mp3
            // and last = gamma.mp3, and tab 1 gives first = gamma.mp4 and last = Alpha.mp4.
            val (first, last) = sorted - "beta.$ext"
            shows(listOf(first, last))
            // For example, "gamma.mp3".take(3).uppercase() is "GAM", which leaves only gamma.mp3
            // visible.
            act.onQueryTextChange(last.take(3).uppercase()) // the search shows the last row alone, at position 0
            shows(listOf(last))
            // Deletes the only row shown while filtered, child 0. Clearing the search must then
            // leave only first, which shows the delete hit the searched file and not whatever sits
            // at position 0 of the full list.
            delete(last)
            shows(listOf())
            act.onQueryTextChange("")
            shows(listOf(first))
        }
    }
}
