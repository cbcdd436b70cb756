package app.factory

import androidx.recyclerview.widget.RecyclerView
import app.databinding.ItemFileBinding

/** One row of the saved-files lists (RecordingAdapter). */
class StickerTextViewHolder(val adapter: RecordingAdapter, val binding: ItemFileBinding) : RecyclerView.ViewHolder(binding.root)
