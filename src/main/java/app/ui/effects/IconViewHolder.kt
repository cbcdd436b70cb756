/*
 * Holds the icon and title views of a grid cell. Both are looked up once when the holder is
 * created and then reused across binds.
 */
package app.ui.effects

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.example.newvoicechanger.R

/** One voice cell of the effects grid (R.layout.item_effect_icon). */
class IconViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val iconView: ImageView = view.findViewById(R.id.ivEffectIcon)
    val titleView: TextView = view.findViewById(R.id.tvEffectTitle)
}
