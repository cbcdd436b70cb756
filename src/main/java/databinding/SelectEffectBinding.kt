package databinding

import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.MaterialToolbar

/** View binding of the effect picker layout (2131558449), built by SelectEffectLambda kind 0. */
class SelectEffectBinding(
    val root: ConstraintLayout,
    val appBarLayout: AppBarLayout,
    val nativePlaceholder: FrameLayout,
    val next: AppCompatTextView,
    val recyclerView: RecyclerView,
    val toolbar: MaterialToolbar
)
