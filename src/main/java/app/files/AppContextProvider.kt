/*
 * Backs the import video grid, diffed by item equality. setMediaItems submits a copy of the given
 * list. Each bind shows the check mark only at selectedPosition, loads the thumbnail in the
 * activity's lifecycle scope and attaches an ItemClickListener carrying the position, holder and
 * item.
 */
package app.files

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.factory.DiffCallback
import app.factory.ItemClickListener
import app.savedfiles.ActionHandler
import com.example.newvoicechanger.R
import kotlinx.coroutines.launch
import model.MediaItem2

/**
 * The import video grid: a thumbnail per video, the tapped one marked. A tap selects it and hands
 * it to onItemClick.
 */
class AppContextProvider(val context: FragmentActivity, val onItemClick: ActionHandler) :
    ListAdapter<MediaItem2, AppContextProvider.Holder>(DiffCallback(9)) {

    /**
     * -1 means no cell is selected, so every check mark is hidden.
     */
    var selectedPosition = -1
    var previousPosition = -1

    class Holder(val adapter: AppContextProvider, view: View) : RecyclerView.ViewHolder(view) {
        val thumbnail: ImageView = view.findViewById(R.id.thumbnail)
        val checkMark: View = view.findViewById(R.id.checkBox)
    }

    fun setMediaItems(list: List<MediaItem2>) {
        // Submitting a copy keeps later changes to the caller's list out of the differ's data.
        submitList(ArrayList(list))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(this, LayoutInflater.from(parent.context).inflate(R.layout.item_grid_media, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = getItem(position)
        // INVISIBLE keeps the cell's layout the same whether it is checked or not.
        holder.checkMark.visibility = if (position == selectedPosition) View.VISIBLE else View.INVISIBLE
        context.lifecycleScope.launch { loadThumbnails(this@AppContextProvider, holder, item) }
        holder.itemView.setOnClickListener(ItemClickListener(this, position, holder, item, 4))
    }
}
