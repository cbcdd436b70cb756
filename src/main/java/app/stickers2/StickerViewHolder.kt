package app.stickers2

import androidx.recyclerview.widget.RecyclerView
import app.binding.ItemVoiceBinding

/** Row holder of StickerAdapter; container is the adapter that made it. */
class StickerViewHolder(val adapter: StickerAdapter, val binding: ItemVoiceBinding) :
    RecyclerView.ViewHolder(binding.root) {
    val container: StickerAdapter get() = adapter
}
