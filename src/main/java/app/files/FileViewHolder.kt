package app.files

import androidx.recyclerview.widget.RecyclerView
import app.databinding.ItemFileBinding

/** One row of the import audio list. */
class FileViewHolder(val adapter: FilesAdapter, val binding: ItemFileBinding) : RecyclerView.ViewHolder(binding.root)
