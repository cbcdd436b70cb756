package app.ui.effects

import androidx.recyclerview.widget.RecyclerView
import com.example.newvoicechanger.databinding.BillingClientWrapper

/**
 * Holds the adapter and the item binding. The binding's root is this holder's itemView.
 */
class EffectItemHolder(val adapter: EffectsAdapter, val binding: BillingClientWrapper) :
    RecyclerView.ViewHolder(binding.root)
