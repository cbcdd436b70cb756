/*
 * Starts SettingActivity, taps its rows and reads what each tap started. tap turns a started
 * intent into a short class name, or into its action for chooser and view intents, so a single
 * list comparison covers every row. Tests set network state, subscription and App.bannerEnabled
 * first, because these change where a gated row leads. With banners on and interstitialCounter at
 * 1, an unsubscribed user meets the paywall before the FAQ screen. The dark-mode test runs one
 * main-looper task so the switch's action applies while the recreate stays pending.
 */
package com.example.newvoicechanger.Activities.Setting

import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AppCompatDelegate
import androidx.preference.PreferenceManager
import com.example.newvoicechanger.Ads.App
import com.example.newvoicechanger.TestSupport
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class SettingRowsTest {
    private fun settings() = (TestSupport.start(Intent(TestSupport.app, SettingActivity::class.java)) as SettingActivity)
        .also { TestSupport.settle(1200) } // throttled rows take taps once uptime passes 1 s, as on a device

    /** Taps [row] and returns the started intent's class short name, or its action when it names no class. */
    private fun tap(row: View): String? {
        row.performClick(); TestSupport.settle(1500)
        val next = TestSupport.nextStarted() ?: return null
        // Returns null when nothing started, as with the rate row, which only shows a dialog.
        return next.component?.className?.substringAfterLast('.') ?: next.action
    }

    @Test
    fun everyRowOpensWhatItsLabelSays() {
        // Banners are off here so that the FAQ row opens FaqsActivity directly, unlike in the
        // gated test below where it meets the paywall first.
        TestSupport.online(); TestSupport.subscribed(false); App.bannerEnabled = false
        val a = settings()
        val b = a.binding
        assertNotNull(App.adLoader)
        val opened = listOf(b.lytLanguage, b.savedFiles, b.lytFQS, b.lytUser, b.lytCustomer, b.lytAbout, b.premium,
            b.lytShare, b.lytPrivacy, b.lytMore).map { tap(it) }
        assertEquals(listOf("AppLanguageActivity", "SavedFilesActivity", "FaqsActivity", "OnBoardActivity",
            "FeedBackActivity", "AppVersionScreen", "InAppScreen", Intent.ACTION_CHOOSER, Intent.ACTION_VIEW,
            Intent.ACTION_VIEW), opened)
        // The rate row starts no activity, so tap returns null and the check falls to the dialog.
        assertEquals(null, tap(b.lytRate))
        assertTrue(ShadowDialog.getLatestDialog() is app.ui.RatingDialog)
    }

    @Test
    fun darkModeSwitchSetsNightModeAndIsKept() {
        val switch = settings().binding.switchDark
        switch.isPressed = true // a tap: the handler acts on pressed switches only
        switch.performClick()
        // runs the switch's action alone; the activity recreate that the night mode asks for is left pending
        shadowOf(Looper.getMainLooper()).runOneTask()
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
        assertTrue(PreferenceManager.getDefaultSharedPreferences(TestSupport.app).getBoolean("DARK_MODE", false))
        // The default night mode is process-wide static state in AppCompatDelegate, so it is reset
        // to keep later tests in this process out of night mode.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
    }

    @Test
    fun gatedRowsShowPaywallOnceUnlessSubscribed() {
        TestSupport.subscribed(false); App.bannerEnabled = true
        val a = settings()
        // adConfig is filled in without blocking, so the test waits up to 10 s for it before
        // writing the counter.
        TestSupport.waitUntil(10_000) { (a.application as App).adConfig != null }
        (a.application as App).adConfig!!.interstitialCounter = 1
        a.binding.lytFQS.performClick(); TestSupport.settle(1500)
        val paywall = TestSupport.nextStarted()!!
        assertEquals("InAppScreen", paywall.component!!.className.substringAfterLast('.'))
        assertEquals("3", paywall.getStringExtra("gotoScreen"))
        assertEquals("FaqsActivity", tap(a.binding.lytFQS))
        // Once subscribed, the FAQ row opens directly even with the counter reset to 1.
        TestSupport.subscribed(true); App.bannerEnabled = true
        (a.application as App).adConfig!!.interstitialCounter = 1
        assertEquals("FaqsActivity", tap(a.binding.lytFQS))
    }
}
