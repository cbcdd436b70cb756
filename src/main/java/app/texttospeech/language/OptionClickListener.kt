/*
 * Serves three screens from one click listener, picked by selector: 0 changes the checked language
 * in LanguageAdapter, 1 starts trimming a picked video, and any other value toggles a media item
 * in a gallery picker. owner, payload and target are cast differently in each branch, so the
 * caller must pass the matching types or the click throws ClassCastException.
 */
package app.texttospeech.language

import android.net.Uri
import android.view.View
import android.widget.Toast
import com.example.newvoicechanger.databinding.TrimVideoBinding
import app.gallery.GalleryState
import app.gallery.MediaViewHolder
import app.trim.TrimVideoStarter
import com.example.newvoicechanger.Activities.CommonSetting.Model.Media
import com.example.newvoicechanger.Activities.TrimVoice.TrimVideoActivity
import com.example.newvoicechanger.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class OptionClickListener(
    val owner: Any,
    val payload: Any,
    val target: Any,
    val selector: Int
) : View.OnClickListener {
    override fun onClick(clickedView: View) {
        val instance = owner
        val viewModel = payload
        val viewTarget = target
        when (selector) {
            0 -> {
                val adapterContext = instance as LanguageAdapter
                val clickedLang = viewModel as SelectionModel
                val headerView = viewTarget as LanguageViewHolder

                val currentSelected = adapterContext.selectedRow
                val targetLangName = clickedLang.name

                // Tapping the row that is already checked does nothing.
                if (currentSelected != targetLangName) {
                    val pos = headerView.position
                    val ad = headerView.adapter

                    // selectedRow is set before notifyDataSetChanged, so the full rebind moves the
                    // check mark to this row and clears it from the old one; the handler receives
                    // the holder's position.
                    ad.selectedRow = targetLangName
                    ad.itemClickHandler.invoke(clickedLang, pos)
                    ad.notifyDataSetChanged()
                }
            }
            1 -> {
                val activityContext = instance as TrimVideoActivity
                val pickedVideoUri = viewModel as Uri
                val dataBinding = viewTarget as TrimVideoBinding

                // The starter receives the launched coroutine's own scope and runs on the main
                // dispatcher.
                CoroutineScope(Dispatchers.Main).launch {
                    TrimVideoStarter(activityContext, pickedVideoUri, dataBinding).start(this)
                }
            }
            else -> {
                val pickerState = instance as GalleryState
                val mediaItem = viewModel as Media
                val holder = viewTarget as MediaViewHolder

                val currentSelection = pickerState.selected
                val isAlreadySelected = currentSelection.contains(mediaItem)

                // Deselection is checked first, so a selected item can always be removed even at
                // the limit; with limit 2 and two items picked, tapping a third shows the message
                // and changes nothing.
                when {
                    isAlreadySelected -> {
                        currentSelection.remove(mediaItem)
                        pickerState.updateItem(holder, mediaItem)
                    }
                    currentSelection.size < pickerState.limit -> {
                        currentSelection.add(mediaItem)
                        pickerState.updateItem(holder, mediaItem)
                    }
                    else -> {
                        val context = pickerState.context
                        val message = context.resources.getString(R.string.selection_min_2)
                        // Duration 0 is Toast.LENGTH_SHORT.
                        Toast.makeText(context, message, 0).show()
                    }
                }
            }
        }
    }
}
