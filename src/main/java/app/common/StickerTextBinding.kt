package app.common

import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout

/** Binding of a voice-sticker row (item_voice_sticker). */
class StickerTextBinding(
    val root: ConstraintLayout,
    val emoji: AppCompatTextView,
    val title: AppCompatTextView,
)
