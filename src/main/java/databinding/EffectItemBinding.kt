package databinding

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout

/** View binding of one ambient sound row (R.layout.layout_effects_item). */
class EffectItemBinding(
    val root: ConstraintLayout,
    val ivDone: AppCompatImageView,
    val ivIcon: AppCompatImageView,
    val ivPremium: AppCompatImageView,
    val layout: ConstraintLayout,
    val title: AppCompatTextView
)
