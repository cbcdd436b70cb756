/*
 * Backs the gallery grid over a fixed list of Media. Each bind loads the thumbnail with Glide from
 * the media uri and syncs the check box through updateItem. It also sets an OptionClickListener
 * that receives this adapter, the media and the holder, so a tap can change the selection and
 * redraw the cell.
 */
package app.gallery

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.texttospeech.language.OptionClickListener
import com.bumptech.glide.Glide
import com.example.newvoicechanger.Activities.CommonSetting.Model.Media
import com.example.newvoicechanger.R

/** The gallery grid: shows each image's thumbnail; up to [limit] images can be selected. */
class GalleryState(val context: Context, val limit: Int, private val items: ArrayList<Media>) :
    RecyclerView.Adapter<MediaViewHolder>() {
    /**
     * Matched by equals, so the selection follows the Media object rather than its grid position.
     */
    val selected: MutableList<Media> = ArrayList()
    /**
     * A read-only view of the same list, not a copy.
     */
    val selectedItems: List<Media> get() = selected

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        MediaViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_gallery_media, parent, false))

    override fun onBindViewHolder(holder: MediaViewHolder, position: Int) {
        val media = items[position]
        Glide.with(context).load(media.uri).into(holder.thumbnail)
        updateItem(holder, media)
        holder.itemView.setOnClickListener(OptionClickListener(this, media, holder, 2))
    }

    /** Redraws the holder's check mark for the media's selected state. */
    fun updateItem(holder: MediaViewHolder, media: Media) {
        holder.check.isChecked = selected.contains(media)
    }
}
