/*
 * Backs a RecyclerView list of buttons. The chosen constructor fixes mode for the adapter's
 * lifetime; onCreateViewHolder makes the matching holder, and onBindViewHolder casts to it, sets
 * the label and wires the click. Without a getItemViewType override, every row shares one view
 * type.
 */
package ads

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.example.newvoicechanger.R
import java.io.File

/**
 * Mode 0 lists files and mode 1 lists AdType2 values, both with the same item layout. A click
 * reports the item: the File, or the AdType2 name.
 */
class OptionsAdapter private constructor(
    private val mode: Int,
    val items: Array<out Any>,
    val onItemClick: (Any?) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Mode 1: the click receives the constant's name as a String, not the AdType2 constant itself.
     */
    constructor(context: Context, enumValues: Array<AdType2>, onItemClick: (Any?) -> Unit) : this(
        1, enumValues, onItemClick)

    /**
     * Mode 0: the click receives the File itself.
     */
    constructor( items: Array<File>, onItemClick: (Any?) -> Unit) : this(0, items, onItemClick)

    override fun getItemCount(): Int = items.size

    /**
     * The casts rely on the holder coming from onCreateViewHolder under the same mode, which holds
     * because mode never changes.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (mode) {
            0 -> {
                val fileHolder = holder as FileViewHolder
                val file = items[position] as File
                var name = file.name
                // The label is the name up to the first dot, so "song.remix.mp3" gives "song" and
                // ".hidden" gives an empty label; a name without a dot is shown whole.
                val index = name.indexOf(".")
                if (index != -1) name = name.substring(0, index)
                fileHolder.button.text = name
                fileHolder.button.setOnClickListener { onItemClick(file) }
            }
            else -> {
                val enumHolder = holder as EnumViewHolder
                val type = (items[position] as AdType2).name
                enumHolder.button.text = type
                enumHolder.button.setOnClickListener { onItemClick(type) }
            }
        }
    }

    /**
     * Both branches inflate the same layout; only the holder class differs, matching the cast in
     * onBindViewHolder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (mode) {
            0 -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.error_file_list_item, parent, false)
                FileViewHolder(view)
            }
            else -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.error_file_list_item, parent, false)
                EnumViewHolder(view)
            }
        }
    }
}
