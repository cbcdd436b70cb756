package app.binding

import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout

/** Binding of a favourite voice-sticker row (item_voice_sticker_favourite). */
class ItemVoiceBinding(
    val root: ConstraintLayout,
    val emoji: TextView,
    val favourite: AppCompatImageView,
    val title: AppCompatTextView,
)
