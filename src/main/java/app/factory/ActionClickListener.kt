/*
 * Routes a click to one of four actions chosen by kind, casting owner and target to the types that
 * kind expects. Kind 0 selects a recording row in RecordingAdapter and reloads the shared
 * PlaybackController with that recording's path. Kinds 1 to 3 pass the sticker and position to a
 * callback, either on StickerAdapter or on the adapter held by a view holder.
 */
package app.factory

import android.net.Uri
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import model.MediaItem2
import app.audio.PlaybackController
import app.stickers2.StickerAdapter
import app.stickers2.StickerViewHolder
import app.stickers2.StickerTextViewHolder
import com.example.newvoicechanger.Activities.StickersVoice.Model.ModelStickers

class ActionClickListener(
    private val owner: Any,
    private val target: Any,
    private val position: Int,
    private val kind: Int): View.OnClickListener {

    override fun onClick(view: View?) {
        // A kind that doesn't match the runtime types of owner and target makes the casts below
        // throw ClassCastException; any kind outside 0 to 3 does nothing.
        when(kind){

            0->{
                val adapter = owner as RecordingAdapter
                val tim = target as MediaItem2
                // Clicking position 2 of four rows leaves only row 2 selected and clears every
                // playing flag, so the rebind below moves the seek bar to that row.
                for ((ip, rec) in adapter.currentList.withIndex()) {
                    rec.isSelected = position == ip
                    rec.isPlaying = false
                }

                adapter.notifyDataSetChanged()
                PlaybackController.release()
                PlaybackController.createPlayer()
                PlaybackController.setSource(adapter.activity, Uri.parse(tim.path))
                PlaybackController.startProgressTracking()
            }
            1->{
                val adapter = owner as StickerAdapter
                val resource = target as ModelStickers
                adapter.onItemLongClick.invoke(resource, position)
            }
            2 -> {
                val holder = owner as StickerViewHolder
                val resource = target as ModelStickers
                holder.adapter.onItemClick.invoke(resource, position)
            }
            3 -> {
                val holder = owner as StickerTextViewHolder
                val resource = target as ModelStickers
                holder.adapter.onItemClick.invoke(resource, position)

            }
        }
    }
}
