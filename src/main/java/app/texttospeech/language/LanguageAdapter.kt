/*
 * Shows the language list with two row kinds: header rows for the recently-used and auto-detect
 * labels, and language rows with a name, a flag image and a check mark on the row whose name
 * equals selectedRow. Items arrive through submitList and are diffed by DiffCallback. Tapping a
 * language row goes through OptionClickListener, which updates selectedRow, calls itemClickHandler
 * and rebinds every row.
 */
package app.texttospeech.language

import android.content.Context
import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.factory.DiffCallback
import app.fonts.TypefaceHelper
import app.util2.getDrawableFromRes
import app.util2.hideView
import app.util2.showView
import com.example.newvoicechanger.R
import com.google.android.material.imageview.ShapeableImageView
import java.util.Locale

/**
 * selectedRow holds a language name, not an index; mContext supplies the header strings, colors,
 * drawables and the getIdentifier lookup.
 */
class LanguageAdapter(
    val mContext: Context,
    var selectedRow: String,
    val itemClickHandler: (SelectionModel, Int) -> Unit,
    model: TextView,
) : ListAdapter<SelectionModel, RecyclerView.ViewHolder>(DiffCallback<SelectionModel>(4)) {


    /**
     * Headers are found by comparing names with the localized strings, so any item whose name
     * equals one of them gets type 0 and the header layout, and every other item gets type 1.
     */
    override fun getItemViewType(position: Int): Int {
        return when (currentList[position].name) {
            mContext.getString(R.string.recently_used), mContext.getString(R.string.auto_detect) -> 0
            else -> 1
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Type 1 inflates item_language and looks up its children in a fixed order; missingId
        // always holds the ID being checked, so the exception names the first view that was not
        // found.
        if (viewType != 0) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_language, parent, false)
            var missingId = R.id.flag
            val flag = TypefaceHelper.findViewByIdRecursive(R.id.flag, view) as ShapeableImageView?
            if (flag != null) {
                missingId = R.id.linearLayout
                // linearLayout only has to exist; it is not passed to the binding.
                if ((TypefaceHelper.findViewByIdRecursive(R.id.linearLayout, view) as LinearLayout?) != null) {
                    missingId = R.id.imgCheck
                    val imgCheck = TypefaceHelper.findViewByIdRecursive(R.id.imgCheck, view) as AppCompatImageView?
                    if (imgCheck != null) {
                        missingId = R.id.isPremium
                        val isPremium =
                            TypefaceHelper.findViewByIdRecursive(R.id.isPremium, view) as AppCompatImageView?
                        if (isPremium != null) {
                            val root = view as ConstraintLayout
                            missingId = R.id.tvName
                            val name = TypefaceHelper.findViewByIdRecursive(R.id.tvName, view) as TextView?
                            if (name != null) {
                                return LanguageViewHolder(
                                    this, ItemLanguageBinding(root, flag, imgCheck, isPremium, name)
                                )
                            }
                        }
                    }
                }
            }
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
        }
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_language_header, parent, false)
        val label = TypefaceHelper.findViewByIdRecursive(R.id.label, view) as AppCompatTextView?
        if (label == null) {
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.label))
        }
        return StickerTextViewHolder(this, ItemLanguageHeaderBinding(view as ConstraintLayout, label))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        when (holder.itemViewType) {
            0 -> {
                val viewHolder = holder as StickerTextViewHolder
                val label = viewHolder.binding.label as AppCompatTextView
                // The label's original colors are cached in its tag on first bind, so a recycled
                // header that was greyed for recently used gets its default colors back when it is
                // rebound for auto detect.
                if (label.tag == null) label.tag = label.textColors
                if (item.name == mContext.getString(R.string.recently_used)) {
                    label.setTextColor(mContext.resources.getColor(R.color.color_808080))
                } else {
                    label.setTextColor(label.tag as ColorStateList)
                }
                (viewHolder.binding.label as AppCompatTextView).text = item.name
            }

            else -> {
                val viewHolder = holder as LanguageViewHolder
                val name = viewHolder.binding.name as TextView
                val flag = viewHolder.binding.flag as ShapeableImageView

                name.text = item.name
                name.isSelected = true

                // Name equality decides the check mark, so a language listed both under recently
                // used and in the full list is checked in both places.
                if (selectedRow == item.name) {
                    (viewHolder.binding.imgCheck as AppCompatImageView).showView()
                } else {
                    (viewHolder.binding.imgCheck as AppCompatImageView).hideView()
                }

                (viewHolder.binding.isPremium as AppCompatImageView).hideView()

                try {
                    // Locale.ENGLISH keeps lowercasing independent of the device locale; for
                    // example, countryCode GB becomes gb, the drawable name looked up below.
                    val flagName = item.countryCode.lowercase(Locale.ENGLISH)
                    val refactorFlagName =
                        if (flagName == "do") "do_" else flagName // do is Java keyword
                    // getIdentifier returns 0 when no drawable has that name, which selects the
                    // default image; any exception during the lookup falls back to the same image.
                    val id = mContext.resources.getIdentifier(
                        refactorFlagName, "drawable", mContext.packageName
                    )
                    if (id != 0) flag.setImageResource(id)
                    else flag.setImageDrawable(mContext.getDrawableFromRes(R.drawable.bg_default_img))
                } catch (e: Exception) {
                    flag.setImageDrawable(mContext.getDrawableFromRes(R.drawable.bg_default_img))
                    e.printStackTrace()
                }

                (viewHolder.binding.root as ConstraintLayout).setOnClickListener(
                    OptionClickListener(
                        this, item, viewHolder, 0
                    )
                )
            }
        }
    }
}
