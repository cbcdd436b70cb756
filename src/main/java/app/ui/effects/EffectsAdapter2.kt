/*
 * Keeps a flat list in which an item without an icon is a hidden settings slot. Tapping a voice
 * records the choice, tells the fragment, and opens the first slot at or after it. Only the open
 * slot wires its sliders, volume and done button on bind.
 */
package app.ui.effects

import android.content.Context
import android.media.AudioManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ambient.EffectsFragment
import app.effects.EffectItem
import app.ui.events.ClickHandler
import com.example.newvoicechanger.R

/**
 * The voice grid of the effects tab: voice cells (IconViewHolder, three a row) and, after each
 * group, a full-width settings row (EffectViewHolder, view type 1) that opens under the group of
 * the chosen voice. Its sliders reach the screen through [onLevel] and [onClarity].
 */
class EffectsAdapter2(
    val context: Context,
    val onPause: () -> Unit,
    val onLevel: (Int) -> Unit,
    val onClarity: (Float) -> Unit,
    val onPro: () -> Unit,
    val adText: TextView
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * While this is null, taps still move the selection but nothing is passed to a screen.
     */
    var fragment: EffectsFragment? = null
    val items = ArrayList<EffectItem>()
    /** The chosen voice cell. */
    var selectedPosition = 0
    /** The open settings row; -1 when none is open. */
    var selectedIndex = -1
    /** The settings row last opened (closed again by its done button, ClickHandler kind 13). */
    var lastPosition = -1
    /**
     * These three values are created on first read. Binding an open settings row reads the first
     * two, cast to AudioManager and Int.
     */
    val audioManager = lazy(LazyLookup(this, 0))
    val maxVolume = lazy(LazyLookup(this, 1))
    val isSubscribed = lazy(LazyLookup(this, 2))

    /**
     * Replaces the whole list but leaves the selection fields as they are. A stale
     * selectedPosition therefore gives a blank title through getOrNull.
     */
    fun submitItems(list: List<EffectItem>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    /**
     * A null iconRes marks a settings slot, which is view type 1. Every item with an icon is a
     * voice cell.
     */
    override fun getItemViewType(position: Int): Int = if (items[position].iconRes == null) 1 else 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == 1) {
            EffectViewHolder(inflater.inflate(R.layout.item_effect_panel, parent, false))
        } else {
            IconViewHolder(inflater.inflate(R.layout.item_effect_icon, parent, false))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is EffectViewHolder) {
            // A slot is shown only when it is the selected index. A closed slot is made GONE with
            // zero height, so the grid leaves no gap for it.
            val open = position == selectedIndex && selectedPosition != -1
            holder.itemView.visibility = if (open) View.VISIBLE else View.GONE
            // Reassigning layoutParams makes the changed height take effect.
            holder.itemView.layoutParams = holder.itemView.layoutParams.apply {
                height = if (open) ViewGroup.LayoutParams.WRAP_CONTENT else 0
            }
            if (!open) return
            holder.titleView.text = items.getOrNull(selectedPosition)?.name ?: ""
            holder.sliderPitch.setOnSeekBarChangeListener(SeekBarListener(0, holder, this))
            holder.sliderSpeed.setOnSeekBarChangeListener(SeekBarListener(1, holder, this))
            // Each bind reads the current STREAM_MUSIC volume. Only user drags write the volume
            // back, with no flags set, so no system volume panel appears.
            val manager = audioManager.value as AudioManager
            holder.sliderVolume.max = maxVolume.value as Int
            holder.sliderVolume.progress = manager.getStreamVolume(AudioManager.STREAM_MUSIC)
            holder.sliderVolume.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                    if (fromUser) manager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0)
                }
                override fun onStartTrackingTouch(seekBar: SeekBar) {}
                override fun onStopTrackingTouch(seekBar: SeekBar) {}
            })
            holder.doneView.setOnClickListener(ClickHandler(this, 13))
            holder.iconView.setOnClickListener(ClickDispatcher(0, this, holder))
        } else {
            val item = items[position]
            // The icon is loaded on the spot, inside the bind.
            LoadIconTask(item, holder, this).run()
            holder.itemView.isSelected = position == selectedPosition
            // For example, with blank slots at 3 and 7, tapping voice 1 opens slot 3. Tapping
            // voice 4 next rebinds 3 closed and opens 7. With no blank slot after the voice,
            // selectedIndex becomes -1 and nothing opens.
            holder.itemView.setOnClickListener {
                val previousVoice = selectedPosition
                // The position is read at click time, not captured at bind, so it stays correct
                // after items move.
                selectedPosition = holder.adapterPosition
                fragment?.selectEffect(selectedPosition, item.name)
                // Rebinding the previous voice clears its selected state.
                if (previousVoice != -1) notifyItemChanged(previousVoice)
                // The settings row that opens is the first blank slot after the chosen voice.
                val previousIndex = selectedIndex
                selectedIndex = (selectedPosition until items.size).firstOrNull { items[it].iconRes == null } ?: -1
                lastPosition = selectedIndex
                if (previousIndex != -1) notifyItemChanged(previousIndex)
                if (selectedIndex != -1) notifyItemChanged(selectedIndex)
            }
        }
    }
}
