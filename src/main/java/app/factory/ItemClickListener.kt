/*
 * Handles clicks on recording and file rows by dispatching on kind: it toggles or switches
 * playback, deletes an item from a popup, or moves a highlighted selection and notifies a
 * callback. Playback always goes through the shared PlaybackController. Switching tracks resets
 * every row's flags, rebinds the list, then calls release, createPlayer, setSource and
 * startProgressTracking in that order. The adapter and target are cast per kind, so each caller
 * must pair kind with matching types.
 */
package app.factory

import android.util.Log
import android.view.View
import android.widget.PopupWindow
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import android.net.Uri
import model.MediaItem2
import app.audio.PlaybackController
import app.databinding.ItemFileBinding
import app.files.AppContextProvider
import app.files.FileViewHolder
import app.files.FilesAdapter
import app.util2.getActivityDrawable
import app.util2.getDrawableFromRes
import com.example.newvoicechanger.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ItemClickListener(
    private val adapter: ListAdapter<*, *>,
    private val position: Int,
    private val item: MediaItem2,
    private val target: Any,
    private val kind: Int
): View.OnClickListener {

    /**
     * Popup variant: fixes kind to 1, so the click deletes item and closes the popup.
     */
    constructor(popup: PopupWindow, item: MediaItem2, adapter: RecordingAdapter, position: Int) :
            this(adapter, position, item, popup, 1)

    /**
     * Holder variant: same as the primary constructor with item and target swapped in the argument
     * list; the holder becomes target.
     */
    constructor(
        adapter: ListAdapter<*, *>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        item: MediaItem2,
        kind: Int
    ) : this(adapter, position, item, holder, kind)

    override fun onClick(view: View?) {
        when(kind){
            0->{
                val adapter = adapter as RecordingAdapter
                val binding = target as ItemFileBinding
                val activity = adapter.activity
                // RecordingAdapter.onBindViewHolder sets selectedPosition for the selected row, so
                // a click on the already selected row only toggles pause or play without reloading
                // the source.
                if (adapter.selectedPosition == position){
                    if (item.isPlaying) {
                        binding.ivPlay.setImageDrawable(
                            activity.getActivityDrawable(R.drawable.ic_play
                            )
                        )
                        item.isPlaying = false
                        PlaybackController.pause()
                    } else {
                        binding.ivPlay.setImageDrawable(
                            activity.getActivityDrawable(R.drawable.ic_pause
                            )
                        )
                        item.isPlaying = true
                        PlaybackController.play()

                    }
                }
                else{
                    // A different row: mark only it selected, clear every row's playing flag, and
                    // rebind all rows so the seek bar moves to the new selection.
                    for ((ip, rec) in adapter.currentList.withIndex()) {
                        rec.isSelected = position == ip
                        rec.isPlaying = false
                    }

                    adapter.notifyDataSetChanged()
                    PlaybackController.release()
                    PlaybackController.createPlayer()
                    PlaybackController.setSource(activity, Uri.parse(item.path))
                    PlaybackController.startProgressTracking()
                }
            }
            1->{
                val target = target as PopupWindow
                val adapter = adapter as RecordingAdapter
                // The list is copied because submitList needs a new list instance to diff against
                // the current one; remove drops only the first element equal to item.
                CoroutineScope(Dispatchers.Main).launch {
                    val remaining = adapter.currentList.toMutableList()
                    remaining.remove(item)
                    adapter.submitList(remaining)
                }
                // Runs before the launched block, since Dispatchers.Main posts that block rather
                // than running it inline.
                target.dismiss()
            }
            2 -> {
                val adapter = adapter as FilesAdapter
                val binding = target as ItemFileBinding
                Log.e("TAG", "Saved Adapter playing")
                val activity = adapter.context
                // Same toggle-or-switch logic as kind 0, keyed on FilesAdapter.playingPosition and
                // the isActive flag instead of selection.
                if (adapter.playingPosition == position) {
                    if (item.isPlaying) {
                        binding.ivPlay.setImageDrawable(
                            activity.getDrawableFromRes(R.drawable.ic_play
                            )
                        )
                        item.isPlaying = false
                        PlaybackController.pause()
                    } else {
                        binding.ivPlay.setImageDrawable(
                            activity.getDrawableFromRes(R.drawable.ic_pause
                            )
                        )
                        item.isPlaying = true
                        PlaybackController.play()

                    }
                } else {
                    for ((ip, rec) in adapter.currentList.withIndex()) {
                        rec.isActive = position == ip
                        rec.isPlaying = false
                    }

                    adapter.notifyDataSetChanged()
                    PlaybackController.release()
                    PlaybackController.createPlayer()
                    PlaybackController.setSource(activity, Uri.parse(item.path))
                    PlaybackController.startProgressTracking()
                }
            }
            3->{
                val adapter = adapter as FilesAdapter
                val holder = target as FileViewHolder
                // Rebinds both the old and the new row, then remembers this one; with
                // previousPosition 1 and a click on row 4, rows 1 and 4 refresh and
                // previousPosition becomes 4.
                adapter.selectedPosition = position
                adapter.notifyItemChanged(adapter.previousPosition)
                adapter.notifyItemChanged(adapter.selectedPosition)
                adapter.previousPosition = position
                // The listener runs after the highlight change and is read from the holder's
                // adapter rather than the one passed in.
                holder.adapter.listener.invoke(item, position)
            }
            else->{
                // Any kind other than 0 to 3 lands here and repeats the kind 3 highlight update on
                // an AppContextProvider before calling its holder's onItemClick.
                val adapter = adapter as AppContextProvider
                adapter.selectedPosition = position
                adapter.notifyItemChanged(adapter.previousPosition)
                adapter.notifyItemChanged(adapter.selectedPosition)
                adapter.previousPosition = position
                (target as AppContextProvider.Holder).adapter.onItemClick.invoke(item, position)
            }
        }

    }
}
