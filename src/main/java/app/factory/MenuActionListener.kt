/*
 * Acts on one saved file from its row's options popup, closing the popup first. Sharing goes
 * through the system chooser with a FileProvider content uri; renaming asks for a name in a dialog
 * and renames the file on disk. After a successful rename the item's path and name change in place
 * and the adapter redraws that row.
 */
package app.factory

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.PopupWindow
import androidx.appcompat.app.AlertDialog
import androidx.core.content.FileProvider
import com.example.newvoicechanger.R
import model.MediaItem2
import java.io.File

/**
 * Entries of a saved file's options popup. Built as (adapter, item, popup) it shares the file;
 * built as (adapter, popup, item) it renames the file, keeping its extension. Both close the popup.
 */
class MenuActionListener private constructor(
    private val adapter: RecordingAdapter,
    private val item: MediaItem2,
    private val popup: PopupWindow,
    private val rename: Boolean
) : View.OnClickListener {

    constructor(adapter: RecordingAdapter, item: MediaItem2, popup: PopupWindow) : this(adapter, item, popup, false)

    constructor(adapter: RecordingAdapter, popup: PopupWindow, item: MediaItem2) : this(adapter, item, popup, true)

    override fun onClick(v: View?) {
        popup.dismiss()
        val activity = adapter.activity
        val file = File(item.path)
        if (!rename) {
            val uri = FileProvider.getUriForFile(activity, "voicechanger.audioeffect.soundrecorder.provider", file)
            val video = file.extension.lowercase() in setOf("mp4", "mov", "flv")
            val intent = Intent(Intent.ACTION_SEND)
                .setType(if (video) "video/*" else "audio/*")
                .putExtra(Intent.EXTRA_STREAM, uri)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.share)))
            return
        }
        val input = EditText(activity).apply { setText(file.nameWithoutExtension) }
        AlertDialog.Builder(activity)
            .setTitle(R.string.rename)
            .setView(input)
            .setPositiveButton(R.string.rename) { _, _ ->
                val newName = input.text.toString().trim()
                // The old extension is kept: entering take2 for voice.mp3 gives take2.mp3 in the
                // same folder.
                val target = File(file.parentFile, if (file.extension.isEmpty()) newName else "$newName.${file.extension}")
                // A blank name, an existing target or a failed rename leaves the file and the row
                // untouched, with no message.
                if (newName.isNotEmpty() && !target.exists() && file.renameTo(target)) {
                    item.path = target.absolutePath
                    item.name = target.name
                    adapter.notifyItemChanged(adapter.currentList.indexOf(item))
                }
            }
            .setNegativeButton(R.string.common_cancel, null)
            .show()
    }
}
