/*
 * Shows a list of EffectItem rows, each with a selection icon, a preview image and a name label.
 * Only the row whose position equals selectedPosition is drawn as selected. Each row gets a
 * VoiceRowClickListener with click type 0. That listener moves selectedPosition and refreshes the
 * old and new rows, so binding redraws both icons.
 */
package app.voice

import app.bindings.ItemVoiceBinding
import app.effects.EffectItem
import app.fonts.TypefaceHelper
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import com.example.newvoicechanger.R
import com.google.android.material.imageview.ShapeableImageView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class VoiceListAdapter(differ: DiffUtil.ItemCallback<EffectItem>) :
    ListAdapter<EffectItem, StickerTextViewHolder>(differ) {
    /**
     * Starts at 0, so the first row shows as selected before any click.
     */
    var selectedPosition = 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StickerTextViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(2131558697, parent, false)
        // Binds the row views by id; fails with the name of the first missing one.
        var missingId = 2131361986
        val icon = TypefaceHelper.findViewByIdRecursive(2131361986, view) as AppCompatImageView?
        if (icon != null) {
            missingId = 2131362935
            val image = TypefaceHelper.findViewByIdRecursive(2131362935, view) as ShapeableImageView?
            if (image != null) {
                missingId = 2131362974
                val label = TypefaceHelper.findViewByIdRecursive(2131362974, view) as TextView?
                if (label != null) {
                    val binding = ItemVoiceBinding(view as ConstraintLayout, icon, image, label)
                    return StickerTextViewHolder(this, binding)
                }
            }
        }
        // Reached when any lookup returns null, and missingId names the first absent view: for
        // example, the image id when the icon was found but the image was not.
        throw NullPointerException(
            "Missing required view with ID: " + view.resources.getResourceName(missingId)
        )
    }

    /**
     * Returning the position gives every row its own view type, so a holder is only reused for the
     * same position.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    override fun onBindViewHolder(holder: StickerTextViewHolder, position: Int) {
        val sticker = getItem(position)!!
        // The holder was given this adapter when created, so this is the instance whose
        // selectedPosition the click listener changes.
        val adapter: VoiceListAdapter = holder.adapter
        if (position == adapter.selectedPosition) {
            holder.binding.icon.tag = "Select"
            holder.binding.icon.setImageResource(R.drawable.selected_voice)
        } else {
            holder.binding.icon.tag = "notSelect"
            holder.binding.icon.setImageResource(R.drawable.bg_unseleted_sticker)
        }
        holder.binding.root.setOnClickListener(
            VoiceRowClickListener(
                adapter, position, 0
            )
        )
        // Launching on the main dispatcher queues the preview load rather than running it inline,
        // so the label below is set first.
        CoroutineScope(Dispatchers.Main).launch {
            loadPreview(holder.binding, sticker)
        }
        holder.binding.label.text = sticker.name
    }
}
