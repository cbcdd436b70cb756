/*
 * Holds the home screen's card list and draws it in a RecyclerView. setItems replaces the list,
 * onCreateViewHolder inflates item_home_card and caches its three views in a CardHolder, and
 * onBindViewHolder fills those views from the item at that position and sets the tap handler.
 */
package adapters

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.example.newvoicechanger.R
import models.HomeScreenDao

/** The home card grid: each card shows an icon, a title and a subtitle; a tap reports its position. */
class HomeAdapter(private val onClick: (Int) -> Unit) : RecyclerView.Adapter<HomeAdapter.CardHolder>() {
    /**
     * The adapter's own list: setItems copies the given entries into it, so later changes to the
     * caller's list do not show until setItems runs again.
     */
    private val items = ArrayList<HomeScreenDao>()

    class CardHolder(view: View) : RecyclerView.ViewHolder(view) {
        val icon: ImageView = view.findViewById(R.id.homeCardIcon)
        val title: TextView = view.findViewById(R.id.homeCardTitle)
        val subtitle: TextView = view.findViewById(R.id.homeCardSubtitle)
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setItems(list: List<HomeScreenDao>) {
        items.clear()
        items.addAll(list)
        // Every row is redrawn, since no difference between the old and new lists is worked out.
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        CardHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_home_card, parent, false))

    override fun onBindViewHolder(holder: CardHolder, position: Int) {
        val item = items[position]
        holder.icon.setImageResource(item.iconRes)
        holder.title.text = item.title
        holder.subtitle.text = item.subtitle
        // bindingAdapterPosition is read at tap time, so a card that has moved reports its current
        // index; while the row is being removed it can be RecyclerView.NO_POSITION (-1).
        holder.itemView.setOnClickListener { onClick(holder.bindingAdapterPosition) }
    }
}
