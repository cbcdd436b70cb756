package app.databinding

import android.widget.ExpandableListView
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.MaterialToolbar

/** View binding of the FAQ layout (2131558434), built by FactoryDispatcher kind 18. */
class FaqsBinding(
    @JvmField val root: ConstraintLayout,
    @JvmField val appBarLayout: AppBarLayout,
    @JvmField val faqList: ExpandableListView,
    @JvmField val toolbar: MaterialToolbar
)
