package app.ui

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.example.newvoicechanger.R

/** One attached image in the feedback screen: the image and the tappable cell around it. */
class ImageViewHolder(val adapter: ImageAdapter, view: View) : RecyclerView.ViewHolder(view) {
    val imageView: ImageView = view.findViewById(R.id.attachedImage)
    val container: View = view.findViewById(R.id.attachedImageContainer)
}
