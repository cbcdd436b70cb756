/*
 * Loads an item's image into a row's thumbnail with Glide, centre-cropped and with all disk
 * caching, unless the activity is destroyed. The work is launched on IO but runs on the main
 * thread, where Glide's into must be called, and the caller suspends until it finishes.
 */
package app.files

import android.app.Activity
import model.MediaItem2
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.example.newvoicechanger.Activities.ImportsFiles.ImportsFilesActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext

suspend fun loadThumbnails(
    context: AppContextProvider, holder: AppContextProvider.Holder, item: MediaItem2
) {
    val coroutineScope = CoroutineScope(Dispatchers.IO).async {
        withContext(Dispatchers.Main) {
            // context.context must be an ImportsFilesActivity, or the cast throws, and the
            // exception reaches the caller through await.
            if (!(context.context as ImportsFilesActivity).isDestroyed) {
                val thumbnail = holder.thumbnail
                val contest = context.context as Activity
                val thumbnailPath = item.path
                try {
                    Glide.with(contest.applicationContext)
                        .load(thumbnailPath)
                        .centerCrop()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(thumbnail)
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
            }
        }
    }
    coroutineScope.await()
}
