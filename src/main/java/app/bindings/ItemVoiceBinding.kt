package app.bindings

import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.imageview.ShapeableImageView

/** View binding of one voice row (2131558697), built by VoiceListAdapter. */
class ItemVoiceBinding(
    val root: ConstraintLayout,
    val icon: AppCompatImageView,
    val image: ShapeableImageView,
    val label: TextView
)
