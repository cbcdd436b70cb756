/*
 * Lists sticker entries in a RecyclerView through ListAdapter, with DiffCallback(2) deciding which
 * rows changed. Each row comes from one inflated layout whose required views are checked when the
 * holder is created. Binding fills in the emoji and title and attaches ActionClickListener objects
 * tagged 1 for the favourite icon and 2 for the whole row.
 */
package app.stickers2

import app.binding.ItemVoiceBinding
import app.factory.ActionClickListener
import app.factory.DiffCallback
import app.fonts.TypefaceHelper
import app.savedfiles.ActionHandler
import android.content.Context
import android.text.Html
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.ListAdapter
import com.example.newvoicechanger.Activities.StickersVoice.Model.ModelStickers

class StickerAdapter(
    context: Context,
    val onItemClick: ActionHandler,
    val onItemLongClick: ActionHandler
) : ListAdapter<ModelStickers, StickerViewHolder>(DiffCallback(2)) {

    /**
     * Views are found with TypefaceHelper.findViewByIdRecursive. The third view checked must exist
     * but is not kept in the binding.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StickerViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(2131558509, parent, false)
        // Each required view is looked up by id; the first one missing is reported.
        var missingId = 2131362236
        val emoji = TypefaceHelper.findViewByIdRecursive(2131362236, view) as TextView?
        if (emoji != null) {
            missingId = 2131362244
            val favourite = TypefaceHelper.findViewByIdRecursive(2131362244, view) as AppCompatImageView?
            if (favourite != null) {
                missingId = 2131362646
                if ((TypefaceHelper.findViewByIdRecursive(2131362646, view) as AppCompatImageView?) != null) {
                    missingId = 2131362938
                    val title = TypefaceHelper.findViewByIdRecursive(2131362938, view) as AppCompatTextView?
                    if (title != null) {
                        val binding = ItemVoiceBinding(view as ConstraintLayout, emoji, favourite, title)
                        return StickerViewHolder(this, binding)
                    }
                }
            }
        }
        throw NullPointerException(
            "Missing required view with ID: " + view.resources.getResourceName(missingId)
        )
    }

    /**
     * Every position gets its own view type, so RecyclerView reuses a holder only for the same
     * position.
     */
    override fun getItemViewType(position: Int): Int = position

    /**
     * getItem must return non-null here, or the !! throws NullPointerException.
     */
    override fun onBindViewHolder(
        holder: StickerViewHolder,
        position: Int
    ) {
        // A stored emoji " 600 " is trimmed to "600" and becomes "&#x1F600;", so the field must
        // hold only the hex digits after the 1F prefix.
        val item = getItem(position)!!
        // The favourite listener gets holder.container while the row listener gets the holder
        // itself. Both capture the item and the position as of this bind.
        val binding = holder.binding
        // The emoji is stored as a hex code point and shown as an HTML entity.
        (binding.emoji as TextView).text =
            Html.fromHtml(
                "&#x1F" + item.emoji.trim() + ";",
                Html.FROM_HTML_MODE_COMPACT
            )
        (binding.title as AppCompatTextView).text = item.title
        (binding.favourite as AppCompatImageView).setOnClickListener(
            ActionClickListener(
                holder.container, item, position, 1
            )
        )
        (binding.root as ConstraintLayout).setOnClickListener(
            ActionClickListener(
                holder, item, position, 2
            )
        )
    }
}
