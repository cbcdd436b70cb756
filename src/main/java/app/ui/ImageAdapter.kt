/*
 * RecyclerView adapter that shows the feedback screen's selected image Uris from items, loading
 * each as a thumbnail with Glide. Every bound row's container gets a VoiceRowClickListener built
 * with this adapter, the row's position and kind 3.
 */
package app.ui

import android.net.Uri
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.util.DispatchLambda
import app.voice.VoiceRowClickListener
import com.bumptech.glide.Glide
import com.example.newvoicechanger.Activities.CommonSetting.FeedBackActivity
import com.example.newvoicechanger.R
import java.util.ArrayList

class ImageAdapter(
    val activity: FeedBackActivity,
    val clickListener: DispatchLambda
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var items = ArrayList<Uri>()

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder always returns an ImageViewHolder.
        val imageHolder = holder as ImageViewHolder
        val adapter = imageHolder.adapter
        Glide.with(adapter.activity).load(adapter.items[position] as Uri?).into(imageHolder.imageView)
        // A new listener is created on each bind, so it carries the position of the row's latest
        // binding.
        imageHolder.container.setOnClickListener(VoiceRowClickListener(adapter, position, 3))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view =
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_view_text_to_speech, parent, false)
        return ImageViewHolder(this, view)
    }
}
