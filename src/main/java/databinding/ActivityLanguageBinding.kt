package databinding

import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.MaterialToolbar

/** Views of layout activity_language (the app language picker). */
class ActivityLanguageBinding(
    val root: ConstraintLayout,
    val appBarLayout: AppBarLayout,
    val flagText: TextView,
    val nameText: TextView,
    val done: AppCompatTextView,
    val adContainer: FrameLayout,
    val recyclerView: RecyclerView,
    val divider: View,
    val pb: ProgressBar,
    val toolbar: MaterialToolbar
)
