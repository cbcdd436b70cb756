package app.databinding

import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.MaterialToolbar

/** View binding of the feedback layout, built by FeedbackAction kind 0. */
class ActivityFeedBackBinding(
    @JvmField val root: ConstraintLayout,
    @JvmField val appBarLayout: AppBarLayout,
    @JvmField val text: AppCompatEditText,
    @JvmField val imagesRecycler: RecyclerView,
    @JvmField val sendBtn: AppCompatTextView,
    @JvmField val toolbar: MaterialToolbar,
    @JvmField val upload: LinearLayout
)
