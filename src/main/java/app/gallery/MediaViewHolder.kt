package app.gallery

import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.example.newvoicechanger.R

/** One gallery cell: the thumbnail and its check mark. */
class MediaViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val thumbnail: ImageView = view.findViewById(R.id.galleryThumbnail)
    val check: CheckBox = view.findViewById(R.id.galleryCheck)
}
