/*
 * Starts the FAQ screen and waits for its expandable list to fill, then checks three things: there
 * are ten question groups, the first visible row shows the expected question, and clicking that
 * row expands group 0 so the row directly beneath it, now child view 1, shows the matching answer.
 */
package com.example.newvoicechanger.Activities.FAQS

import android.content.Intent
import android.widget.TextView
import com.example.newvoicechanger.R
import com.example.newvoicechanger.TestSupport
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FaqsExpandTest {
    @Test
    fun questionExpandsToItsAnswer() {
        val a = TestSupport.start(Intent(TestSupport.app, FaqsActivity::class.java)) as FaqsActivity
        TestSupport.settle(300)
        val list = a.binding.faqList
        assertEquals(10, list.expandableListAdapter.groupCount)
        // getChildAt counts laid-out row views, not adapter groups, so this only works after the
        // settle above has let the list lay out.
        val q = list.getChildAt(0)
        assertEquals(a.getString(2132017399), q.findViewById<TextView>(R.id.questionTextView).text.toString())
        list.performItemClick(q, 0, list.getItemIdAtPosition(0)); TestSupport.settle(300)
        assertTrue(list.isGroupExpanded(0))
        assertEquals(a.getString(2132017402), list.getChildAt(1).findViewById<TextView>(R.id.answerTextView).text.toString())
    }
}
