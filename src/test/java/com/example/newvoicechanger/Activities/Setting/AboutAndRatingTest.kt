/*
 * Exercises the about screen, AppVersionScreen, and the RatingDialog it opens. The home, share and
 * rate buttons each either start an intent, checked through TestSupport.nextStarted, or show a
 * dialog, checked through ShadowDialog. The rate helper opens a fresh about screen, shows the
 * dialog, taps one star and returns the dialog so tests can read its label and send button. A
 * two-star send goes to the feedback activity, while five stars open a store page, close the
 * dialog and clear the IS_RATE preference.
 */
package com.example.newvoicechanger.Activities.Setting

import android.content.Intent
import android.widget.TextView
import androidx.preference.PreferenceManager
import app.ui.RatingDialog
import com.example.newvoicechanger.R
import com.example.newvoicechanger.TestSupport
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class AboutAndRatingTest {
    private fun about() = TestSupport.start(Intent(TestSupport.app, AppVersionScreen::class.java)).also { TestSupport.settle(1200) } // safe clicks pass once uptime exceeds 1 s, as on a device
    private fun next() = TestSupport.nextStarted()

    @Test
    fun aboutShowsVersionAndHomeShareRateWork() {
        val a = about()
        assertTrue(a.findViewById<TextView>(R.id.versionText).text.contains("1.4.1"))
        a.findViewById<android.view.View>(R.id.home).performClick(); TestSupport.settle(1200)
        assertEquals(com.example.newvoicechanger.Activities.MainScreen.MainActivity::class.java.name, next()!!.component!!.className)
        a.findViewById<android.view.View>(R.id.share).performClick(); TestSupport.settle(1200)
        assertEquals(Intent.ACTION_CHOOSER, next()!!.action)
        a.findViewById<android.view.View>(R.id.rateUs).performClick(); TestSupport.settle(1200)
        assertTrue(ShadowDialog.getLatestDialog() is RatingDialog)
    }

    private fun rate(stars: Int): RatingDialog {
        about().findViewById<android.view.View>(R.id.rateUs).performClick(); TestSupport.settle(1200)
        val d = ShadowDialog.getLatestDialog() as RatingDialog
        // stars counts from 1, so rate(2) taps rateStar2 at index 1, and any value outside 1..5
        // throws IndexOutOfBoundsException.
        listOf(d.rateStar1, d.rateStar2, d.rateStar3, d.rateStar4, d.rateStar5)[stars - 1].performClick()
        return d
    }

    @Test
    fun starsChangeLabelAndSendGoesToFeedbackOrStore() {
        val low = rate(2)
        assertEquals(low.ctx.getString(R.string.rate_app_not_good), low.reactionEmojiText.text.toString())
        low.sendBtn.performClick(); TestSupport.settle(1200)
        // The feedback activity is matched by its full class name as a string.
        assertEquals("com.example.newvoicechanger.Activities.CommonSetting.FeedBackActivity", next()!!.component!!.className)
        // IS_RATE is set to true before the five-star path, so the last assertion can only pass if
        // sending the top rating writes it back to false.
        PreferenceManager.getDefaultSharedPreferences(TestSupport.app).edit().putBoolean("IS_RATE", true).commit()
        val top = rate(5)
        assertEquals(top.ctx.getString(R.string.rate_app_very_good), top.reactionEmojiText.text.toString())
        assertEquals(top.ctx.getString(R.string.rate_rate), top.sendBtn.text.toString())
        top.sendBtn.performClick(); TestSupport.settle(1200)
        // The store intent is checked only for a "details?id=" part in its data URI.
        assertTrue(next()!!.data.toString().contains("details?id="))
        assertFalse(top.isShowing)
        assertFalse(PreferenceManager.getDefaultSharedPreferences(TestSupport.app).getBoolean("IS_RATE", true))
    }
}
