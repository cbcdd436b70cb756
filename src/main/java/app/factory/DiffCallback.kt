package app.factory

import android.annotation.SuppressLint
import androidx.recyclerview.widget.DiffUtil

/** Item diff for the list adapters: items are the same, and have the same contents, when they are equal. kind names the list. */
class DiffCallback<T : Any>(val kind: Int) : DiffUtil.ItemCallback<T>() {
    override fun areItemsTheSame(oldItem: T, newItem: T): Boolean = oldItem == newItem

    @SuppressLint("DiffUtilEquals")
    override fun areContentsTheSame(oldItem: T, newItem: T): Boolean = oldItem == newItem
}
