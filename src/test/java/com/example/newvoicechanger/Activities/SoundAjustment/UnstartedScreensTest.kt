/*
 * Starts SoundAdjustmentActivity, CustomSettingsActivity and LogsActivity directly and checks
 * their content. open starts the activity and lets 300 ms pass. The custom settings test flips
 * both switches, reads two booleans from the DATA_PREF_EDG preferences, and has a second instance
 * show them as checked. The logs test writes a log folder with one file, opens it from the folder
 * list, checks the file row's name and that tapping it shows the text in tvHeader.
 */
package com.example.newvoicechanger.Activities.SoundAjustment

import android.content.Context
import android.content.Intent
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.example.newvoicechanger.Activities.CustomSettingsActivity
import com.example.newvoicechanger.R
import com.example.newvoicechanger.TestSupport
import com.example.remotead.LogsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

@RunWith(RobolectricTestRunner::class)
class UnstartedScreensTest {
    private fun open(c: Class<*>) = TestSupport.start(Intent(TestSupport.app, c)).also { TestSupport.settle(300) }

    @Test
    fun soundAdjustmentShowsItsTitleAndBackArrowCloses() {
        val a = open(SoundAdjustmentActivity::class.java)
        assertEquals(a.getString(R.string.sound_adjustment), a.findViewById<TextView>(R.id.soundAdjustmentTitle).text.toString())
        val toolbar = a.findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar)
        (0 until toolbar.childCount).map { toolbar.getChildAt(it) }.first { it is android.widget.ImageButton }.performClick()
        assertTrue(a.isFinishing)
    }

    @Test
    fun customSettingsSwitchesWriteAdFlags() {
        TestSupport.settle(500)
        val a = open(CustomSettingsActivity::class.java) as CustomSettingsActivity
        // Each switch is marked pressed before the click, as in the dark-mode switch test, so the
        // click reads as a tap.
        a.firstSwitch.isPressed = true; a.firstSwitch.performClick()
        a.secondSwitch.isPressed = true; a.secondSwitch.performClick()
        val p = a.getSharedPreferences("DATA_PREF_EDG", Context.MODE_PRIVATE)
        assertTrue(p.getBoolean("forceShow", false) && p.getBoolean("toastShow", false))
        // A new instance must show both switches checked, so their state comes back from the
        // preferences.
        val again = open(CustomSettingsActivity::class.java) as CustomSettingsActivity
        assertTrue(again.firstSwitch.isChecked && again.secondSwitch.isChecked)
    }

    @Test
    fun logsListFoldersAndShowAFile() {
        // The folder and file are written before the screen starts, so its listing can find them.
        val dir = File(TestSupport.app.filesDir, "logs_Interstitial").apply { mkdirs() }
        File(dir, "2026-12-17.txt").writeText("HOME Ad not ready or loaded\n")
        val a = open(LogsActivity::class.java)
        val folders = a.findViewById<RecyclerView>(R.id.adsRTV)
        assertEquals(2, folders.adapter!!.itemCount)
        folders.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.button).performClick()
        TestSupport.settle(300)
        val files = a.findViewById<RecyclerView>(R.id.adsEntryRTV)
        val file = files.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.button)
        // The file row shows the file name without its .txt extension.
        assertEquals("2026-12-17", file.text.toString())
        file.performClick()
        // startsWith is used so the check holds even if the header adds text after the logged
        // line.
        assertTrue(a.findViewById<TextView>(R.id.tvHeader).text.startsWith("HOME Ad not ready or loaded"))
    }
}
