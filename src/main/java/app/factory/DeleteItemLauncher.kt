/*
 * Deletes a recording's audio file off the main thread, then updates the list. start runs
 * item.deleteAudioFile on the IO dispatcher. On success it passes the item and position to
 * adapter.callback and submits a copy of the adapter's current list without the item. On failure
 * it shows an error toast in place of any earlier one.
 */
package app.factory

import android.widget.Toast
import app.util2.getActivityString
import app.util2.lastToast
import com.example.newvoicechanger.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import model.MediaItem2

class DeleteItemLauncher(private val scope: CoroutineScope, private val item: MediaItem2, private val adapter: RecordingAdapter, private val position: Int) {
    fun start() {
        scope.launch {
            val deleted = withContext(Dispatchers.IO) {
                item.deleteAudioFile()
            }

            if (deleted) {
                try {
                    adapter.callback.invoke(item, position)
                    // remove drops only the first element equal to item; the position is used only
                    // for the callback.
                    adapter.submitList(adapter.currentList.toMutableList().also { it.remove(item) })
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else {
                val msg = adapter.activity.getActivityString(R.string.failed_to_delete)
                // Cancelling the shared lastToast first stops repeated failures from queuing
                // toasts.
                lastToast?.cancel()
                lastToast = Toast.makeText(adapter.activity, msg, Toast.LENGTH_SHORT).also { it.show() }
            }
        }
    }
}
