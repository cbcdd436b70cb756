/*
 * Pairs an effect row's binding with the adapter that created it.
 */
package app.ui.effects

import androidx.recyclerview.widget.RecyclerView
import databinding.EffectItemBinding

class EffectItemHolder(val adapter: EffectsAdapter, val binding: EffectItemBinding) :
    RecyclerView.ViewHolder(binding.root)
