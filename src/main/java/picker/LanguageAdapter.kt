/*
 * Shows the app languages as list rows and reports taps through onItemClick. Lists enter through
 * update, which submits copies. Each bound row shows the flag derived from the country code, the
 * name, and a radio checked from the item's selected flag.
 */
package picker

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.util2.countryCodeToFlag
import com.example.newvoicechanger.R

/** App language rows: flag, name and a radio showing the selected language. */
class LanguageAdapter(diff: DiffUtil.ItemCallback<LanguageModel>) :
    ListAdapter<LanguageModel, LanguageAdapter.Holder>(diff) {

    /**
     * Receives the row's item as it was at bind time and the row's position at click time; taps do
     * nothing while it is null.
     */
    var onItemClick: ((LanguageModel, Int) -> Unit)? = null

    class Holder(view: android.view.View) : RecyclerView.ViewHolder(view) {
        val flag: TextView = view.findViewById(R.id.languageFlag)
        val name: TextView = view.findViewById(R.id.languageName)
        val radio: RadioButton = view.findViewById(R.id.languageRadio)
    }

    /** Submits a copy, so selection changes on the same objects are redrawn. */
    fun update(list: List<LanguageModel>) {
        // The adapter keeps these copies, so flipping selected on the caller's objects later
        // leaves its current list untouched, and DiffUtil can see the difference.
        submitList(list.map { it.copy() })
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_app_language, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = getItem(position)
        holder.flag.text = item.countryCode.countryCodeToFlag()
        holder.name.text = item.name
        holder.radio.isChecked = item.selected
        // The position is read at click time, so it follows moves since binding; it is
        // RecyclerView.NO_POSITION (-1) once the row has left the adapter.
        holder.itemView.setOnClickListener { onItemClick?.invoke(item, holder.bindingAdapterPosition) }
        // The radio gets the same handler because it handles its own clicks, which then don't
        // reach the row.
        holder.radio.setOnClickListener { onItemClick?.invoke(item, holder.bindingAdapterPosition) }
    }
}
