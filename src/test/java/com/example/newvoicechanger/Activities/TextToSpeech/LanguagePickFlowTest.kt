/*
 * Drives the text-to-speech screen's language picker under Robolectric and checks that the chosen
 * language travels back and is remembered. The first test opens the picker from the speech
 * screen's button, narrows the list by search, taps a row and then Done. It then hands the
 * picker's result to the speech screen by hand through receiveResult. The second test picks by
 * list index several times, then reads the recent-languages preference and the top of the picker's
 * list. Both tests share the app's preferences, so what one pick stores is read by the next
 * picker.
 */
package com.example.newvoicechanger.Activities.TextToSpeech

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.example.newvoicechanger.Activities.TextToSpeech.LanguageSelection.LanguageSelectionActivity
import com.example.newvoicechanger.Ads.App
import com.example.newvoicechanger.TestSupport
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The speech language picker (job 19): search, pick, Done returns the choice to the TTS screen; recent languages. */
@RunWith(RobolectricTestRunner::class)
class LanguagePickFlowTest {
    /**
     * Finds a row whose TextViews, at any depth, include the exact name. Only rows the
     * RecyclerView has already created are searched, so the target must be laid out, and first
     * throws when no row matches.
     */
    private fun rowNamed(list: RecyclerView, name: String): View =
        (0 until list.childCount).map { list.getChildAt(it) }.first { row ->
            fun texts(v: View): List<String> = if (v is android.widget.TextView) listOf(v.text.toString())
                else if (v is android.view.ViewGroup) (0 until v.childCount).flatMap { texts(v.getChildAt(it)) } else emptyList()
            name in texts(row)
        }

    @Test
    fun pickedLanguageIsReturnedShownAndUsed() {
        val tts = TestSupport.start(Intent(TestSupport.app, TextToSpeechActivity::class.java)) as TextToSpeechActivity
        TestSupport.settle(1500)
        tts.binding.btnSelectLanguage.performClick()
        TestSupport.settle(1000)
        val open = TestSupport.nextStarted()!!
        val picker = TestSupport.start(open) as LanguageSelectionActivity
        TestSupport.settle(1500)
        // Searching narrows the list so that the Spanish row is among the rows laid out for
        // rowNamed to find.
        picker.binding.searchView.setQuery("Span", false)
        TestSupport.settle(500)
        rowNamed(picker.binding.rvLanguage, "Spanish (Español)").performClick()
        picker.binding.btnDone.performClick()
        TestSupport.settle(500)
        assertEquals(true, picker.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(picker).resultCode)
        // The result goes back under the same intent the speech screen started, which is how
        // receiveResult matches it to the request.
        shadowOf(tts).receiveResult(open, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        assertEquals("Spanish (Español)", tts.binding.txtLanguage.text.toString())
        assertEquals("es", tts.languages[tts.indexSourceLanguage].langCode)
        // The recent list is stored as a JSON array holding the picked row's list index as a
        // string.
        assertEquals("[\"55\"]", App.getPreferences().getString("LIST_RECENT_LANGUAGES", ""))
    }

    @Test
    fun recentLanguagesKeepTheLastThreeNewestFirst() {
        fun pick(index: Int): LanguageSelectionActivity {
            val picker = TestSupport.start(Intent(TestSupport.app, LanguageSelectionActivity::class.java)) as LanguageSelectionActivity
            TestSupport.settle(1500)
            picker.selectedLanguage = picker.resultsAdapter.value[index]
            picker.binding.btnDone.performClick()
            TestSupport.settle(500)
            return picker
        }
        // Newest first, three kept, a repeat moved to the front: 21 gives [21]; 55 gives [55,21];
        // 15 gives [15,55,21]; 55 again gives [55,15,21]; 30 gives [30,55,15].
        for (index in listOf(21, 55, 15, 55, 30)) pick(index)
        assertEquals("[\"30\",\"55\",\"15\"]", App.getPreferences().getString("LIST_RECENT_LANGUAGES", ""))
        // Picking 30 again leaves the stored list unchanged. That picker's full list starts with a
        // "Recently used" header, then the three recents, then "Auto detect".
        val shown = pick(30).allLanguages.take(5).map { it.name }
        // A fresh picker's adapter list is indexed the same way as the stored entries, so it gives
        // the names expected at 30, 55 and 15.
        val names = TestSupport.start(Intent(TestSupport.app, LanguageSelectionActivity::class.java))
            .let { (it as LanguageSelectionActivity).resultsAdapter.value }
        assertEquals(listOf("Recently used", names[30].name, names[55].name, names[15].name, "Auto detect"), shown)
    }
}
