/*
 * Inflates the FAQ layout and looks up its app bar, expandable list and toolbar by id.
 */
package app.databinding

import android.view.LayoutInflater
import android.widget.ExpandableListView
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.appbar.AppBarLayout
import com.example.newvoicechanger.R
import com.google.android.material.appbar.MaterialToolbar

/** View binding of the FAQ layout (2131558434). */
class FaqsBinding(
    @JvmField val root: ConstraintLayout,
    @JvmField val appBarLayout: AppBarLayout,
    @JvmField val faqList: ExpandableListView,
    @JvmField val toolbar: MaterialToolbar
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): FaqsBinding {
            // Inflated with no parent, so the caller must attach root itself; the cast throws if
            // the layout's top view is not a ConstraintLayout.
            val root = inflater.inflate(R.layout.activity_faqs, null, false) as ConstraintLayout
            // Each id must exist in activity_faqs, since a null lookup is rejected by the non-null
            // constructor parameters.
            return FaqsBinding(root, root.findViewById(R.id.appBarLayout), root.findViewById(R.id.faqList), root.findViewById(R.id.toolbar))
        }
    }
}
