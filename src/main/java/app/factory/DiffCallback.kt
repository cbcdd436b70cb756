package app.factory

import android.annotation.SuppressLint
import androidx.recyclerview.widget.DiffUtil

/** List diffing for the app's list adapters (kind names the list): items compare by equals. */
class DiffCallback<T : Any>(val kind: Int = 0) : DiffUtil.ItemCallback<T>() {
    override fun areItemsTheSame(oldItem: T, newItem: T) = oldItem == newItem

    @SuppressLint("DiffUtilEquals")
    override fun areContentsTheSame(oldItem: T, newItem: T) = oldItem == newItem
}
