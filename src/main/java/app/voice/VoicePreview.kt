package app.voice

import app.bindings.ItemVoiceBinding
import app.effects.EffectItem
import com.bumptech.glide.Glide

/** Shows the effect's icon in the row's image (nothing when the effect has no icon). */
fun loadPreview(binding: ItemVoiceBinding, item: EffectItem) {
    val icon = item.iconRes ?: return
    Glide.with(binding.root).load(icon).into(binding.image)
}
