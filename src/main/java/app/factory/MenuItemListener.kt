/*
 * Closes the options popup, then shows the saved file's details in a plain dialog, using the
 * adapter's activity as its context.
 */
package app.factory

import android.view.View
import android.widget.PopupWindow
import androidx.appcompat.app.AlertDialog
import com.example.newvoicechanger.R
import model.MediaItem2

/** "Details" in a saved file's options popup: name, path, size and duration. */
class MenuItemListener(
    private val popup: PopupWindow,
    private val adapter: RecordingAdapter,
    private val item: MediaItem2,
    private val holder: StickerTextViewHolder
) : View.OnClickListener {
    override fun onClick(v: View?) {
        popup.dismiss()
        // The values are printed raw, one per line, with no units or formatting.
        AlertDialog.Builder(adapter.activity)
            .setTitle(R.string.details)
            .setMessage("${item.name}\n${item.path}\n${item.size}\n${item.duration}")
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }
}
