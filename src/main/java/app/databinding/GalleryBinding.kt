package app.databinding

import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.MaterialToolbar

/** View binding of the gallery layout, built by GalleryLambda kind 0. */
class GalleryBinding(
    @JvmField val root: ConstraintLayout,
    @JvmField val appBarLayout: AppBarLayout,
    @JvmField val recycler: RecyclerView,
    @JvmField val save: TextView,
    @JvmField val toolbar: MaterialToolbar
)
