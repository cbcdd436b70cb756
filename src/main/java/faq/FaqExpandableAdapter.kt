/*
 * Fills an ExpandableListView from a list of FaqItem entries. Each item is one group, with its
 * title as the header and one child row for each answer string. Header and answer views are reused
 * through convertView and their contents are set again on every call. Ids are built from
 * positions, and the header icon shows a minus or a plus drawable depending on whether the group
 * is expanded.
 */
package faq

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.example.newvoicechanger.R
import model.FaqItem

class FaqExpandableAdapter(
    val context: Context,
    val faqList: ArrayList<FaqItem>
) : BaseExpandableListAdapter() {
    override fun getChild(groupPosition: Int, childPosition: Int): Any {
        return faqList[groupPosition].answers[childPosition]
    }

    override fun getChildId(groupPosition: Int, childPosition: Int): Long {
        // Packs both positions into one id, so group 2, child 5 gives 2005. Ids stay distinct only
        // while every group has fewer than 1000 answers.
        return childPosition.toLong() + groupPosition * 1000
    }

    override fun getChildView(
        groupPosition: Int,
        childPosition: Int,
        isLastChild: Boolean,
        convertView: View?,
        parent: ViewGroup?
    ): View {
        // A recycled row is reused when one is given, so the text has to be set on every call and
        // not only when the row is inflated.
        val answerView = convertView ?: LayoutInflater.from(context)
            .inflate(R.layout.faq_answer, parent, false)

        answerView.findViewById<TextView>(R.id.answerTextView).text =
            faqList[groupPosition].answers[childPosition]
        return answerView
    }

    override fun getChildrenCount(groupPosition: Int): Int {
        return faqList[groupPosition].answers.size
    }

    override fun getGroup(groupPosition: Int): Any {
        return faqList[groupPosition]
    }

    override fun getGroupCount(): Int {
        return faqList.size
    }

    override fun getGroupId(groupPosition: Int): Long {
        return groupPosition.toLong()
    }

    override fun getGroupView(
        groupPosition: Int,
        isExpanded: Boolean,
        convertView: View?,
        parent: ViewGroup?
    ): View {
        val questionView = convertView ?: LayoutInflater.from(context)
            .inflate(R.layout.faq_question, parent, false)

        questionView.findViewById<TextView>(R.id.questionTextView).text =
            faqList[groupPosition].title
        val expandCollapse = questionView.findViewById<TextView>(R.id.expandCollapse)
        // Both branches set the icon, so a recycled header never keeps the drawable from the other
        // state.
        if(isExpanded){
            expandCollapse.setCompoundDrawablesWithIntrinsicBounds(
                ContextCompat.getDrawable(
                    context,
                    R.drawable.minusbl
                ), null, null, null
            )
        }else{
            expandCollapse.setCompoundDrawablesWithIntrinsicBounds(
                ContextCompat.getDrawable(
                    context,
                    R.drawable.octicon_plus_16
                ), null, null, null
            )

        }
        return questionView
    }

    /**
     * Ids come from positions, so an id keeps pointing to the same item only while faqList keeps
     * its order.
     */
    override fun hasStableIds(): Boolean {
        return true
    }

    override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean {
        return true
    }
}
