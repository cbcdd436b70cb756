package databinding

import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView

/** View binding of the effects and ambient sound tabs: a FrameLayout holding one list. */
class EffectsListBinding(val root: FrameLayout, val content: RecyclerView)
