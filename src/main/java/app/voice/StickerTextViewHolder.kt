package app.voice

import androidx.recyclerview.widget.RecyclerView
import app.bindings.ItemVoiceBinding

/** Holds one voice row and the adapter that made it. */
class StickerTextViewHolder(val adapter: VoiceListAdapter, val binding: ItemVoiceBinding) :
    RecyclerView.ViewHolder(binding.root)
