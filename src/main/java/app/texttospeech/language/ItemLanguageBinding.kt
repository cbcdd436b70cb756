package app.texttospeech.language

import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.imageview.ShapeableImageView

/** Binding of a language row (item_language). */
class ItemLanguageBinding(
    val root: ConstraintLayout,
    val flag: ShapeableImageView,
    val imgCheck: AppCompatImageView,
    val isPremium: AppCompatImageView,
    val name: TextView,
)

/** Binding of a header row (item_language_header). */
class ItemLanguageHeaderBinding(val root: ConstraintLayout, val label: androidx.appcompat.widget.AppCompatTextView)
