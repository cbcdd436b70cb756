/*
 * Fills an icon row with an effect's image and name, loading the icon through Glide with the disk
 * cache turned off and always setting the title.
 */
package app.ui.effects

import android.app.Activity
import androidx.recyclerview.widget.RecyclerView
import app.effects.EffectItem
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy

class LoadIconTask(
    private val item: EffectItem,
    private val holder: RecyclerView.ViewHolder,
    private val adapter: EffectsAdapter2
) {
    fun run() {
        val imageId = item.iconRes
        // A null iconRes skips the image load, and the title is still set; the holder must be an
        // IconViewHolder, or the cast throws.
        if (imageId != null) {
            val iconView = (holder as IconViewHolder).iconView
            val context = adapter.context as Activity
            try {
                Glide.with(context.applicationContext)
                    .load(Integer.valueOf(imageId))
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(iconView)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        (holder as IconViewHolder).titleView.text = item.name
    }
}
