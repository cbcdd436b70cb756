package app.stickers2

import androidx.recyclerview.widget.RecyclerView
import app.common.StickerTextBinding

/** Row holder of StickerTextAdapter. */
class StickerTextViewHolder(val adapter: StickerTextAdapter, val binding: StickerTextBinding) :
    RecyclerView.ViewHolder(binding.root)
