/*
 * Shows sticker entries as text rows in a RecyclerView through ListAdapter, with DiffCallback(3)
 * deciding which rows changed. Creating a row checks that its required views exist. Binding
 * renders the emoji code in black, sets the title and makes the whole row one ActionClickListener
 * tagged 3.
 */
package app.stickers2

import app.common.StickerTextBinding
import app.factory.ActionClickListener
import app.factory.DiffCallback
import app.fonts.TypefaceHelper
import app.savedfiles.ActionHandler
import android.content.Context
import android.graphics.Color
import android.text.Html
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.ListAdapter
import com.example.newvoicechanger.Activities.StickersVoice.Model.ModelStickers

class StickerTextAdapter(
    context: Context,
    val onItemClick: ActionHandler
) : ListAdapter<ModelStickers, StickerTextViewHolder>(DiffCallback(3)) {

    /**
     * The image view looked up second must exist but is not kept, since StickerTextBinding holds
     * only the root, emoji and title.
     */
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): StickerTextViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(2131558513, parent, false)
        // Each required view is looked up by id; the first one missing is reported.
        var missingId = 2131362236
        val emoji = TypefaceHelper.findViewByIdRecursive(2131362236, view) as AppCompatTextView?
        if (emoji != null) {
            missingId = 2131362646
            if ((TypefaceHelper.findViewByIdRecursive(2131362646, view) as AppCompatImageView?) != null) {
                missingId = 2131362938
                val title = TypefaceHelper.findViewByIdRecursive(2131362938, view) as AppCompatTextView?
                if (title != null) {
                    val binding = StickerTextBinding(view as ConstraintLayout, emoji, title)
                    return StickerTextViewHolder(this, binding)
                }
            }
        }
        throw NullPointerException(
            "Missing required view with ID: " + view.resources.getResourceName(missingId)
        )
    }

    /**
     * Each position is its own view type, so holders are reused only for the same position.
     */
    override fun getItemViewType(position: Int): Int = position

    override fun onBindViewHolder(
        holder: StickerTextViewHolder,
        position: Int
    ) {
        // A stored emoji "600" becomes "&#x1F600;"; surrounding spaces are trimmed first.
        val item = getItem(position)!!
        // The emoji colour is forced to black on every bind, overriding whatever the layout sets.
        val binding = holder.binding
        // The emoji is stored as a hex code point and shown as an HTML entity.
        (binding.emoji as AppCompatTextView).text =
            Html.fromHtml(
                "&#x1F" + item.emoji.trim() + ";",
                Html.FROM_HTML_MODE_COMPACT
            )
        (binding.emoji as AppCompatTextView).setTextColor(Color.BLACK)
        // Only the row is clickable. Its listener captures the item and the position as of this
        // bind.
        val title = item.title
        (binding.title as AppCompatTextView).text = title
        (binding.root as ConstraintLayout).setOnClickListener(
            ActionClickListener(
                holder, item, position, 3
            )
        )
    }
}
