package app.texttospeech.language

import androidx.recyclerview.widget.RecyclerView

/** Language row holder of LanguageAdapter. */
class LanguageViewHolder(val adapter: LanguageAdapter, val binding: ItemLanguageBinding) :
    RecyclerView.ViewHolder(binding.root)

/** Header row holder ("Recently used", "Auto detect") of LanguageAdapter. */
class StickerTextViewHolder(val adapter: LanguageAdapter, val binding: ItemLanguageHeaderBinding) :
    RecyclerView.ViewHolder(binding.root)
