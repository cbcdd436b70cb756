package app.factory

import android.graphics.drawable.ColorDrawable
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.analytics.AnalyticsHelper
import app.audio.MediaItem2
import app.audio.PlaybackController
import app.sounds.AmbientHolder
import app.sounds.MediaItemHolder
import app.stickers2.StickerAdapter
import app.stickers2.StickerGridHolder
import app.stickers2.StickerListHolder
import app.ui.effects.EffectsAdapter2
import com.example.newvoicechanger.Activities.StickersVoice.Model.ModelStickers
import com.example.newvoicechanger.R
import w0.h_2

/**
 * owner and target types depend on kind. For 0 they are RecordingAdapter and MediaItem2, for 1
 * StickerAdapter, for 2 StickerGridHolder, for 3 StickerListHolder (1 to 3 all with
 * ModelStickers), for 4 AmbientHolder with MediaItemHolder, and otherwise EffectsAdapter2 with a
 * ViewHolder.
 */
class ActionClickListener(
    private val owner: Any,
    private val target: Any,
    private val position: Int,
    private val kind: Int): View.OnClickListener {

    /**
     * EffectsAdapter2 clicks take the else branch through kind 5.
     */
    constructor(position: Int, holder: RecyclerView.ViewHolder, adapter: EffectsAdapter2) :
            this(adapter, holder, position, 5)

    override fun onClick(view: View?) {
        when(kind){

            // Unlike ItemClickListener kind 0, this always reloads the source, even for the row
            // already selected.
            0->{
                val adapter = owner as RecordingAdapter
                val tim = target as MediaItem2
                for ((ip, rec) in adapter.currentList.withIndex()) {
                    rec.isSelected = position == ip
                    rec.isPlaying = false
                }

                adapter.notifyDataSetChanged()
                PlaybackController.formatTime()
                PlaybackController.createPlayer()
                PlaybackController.setSource(adapter.activity, tim.path)
                PlaybackController.startProgressTracking()
            }
            1->{
                val adapter = owner as StickerAdapter
                val resource = target as ModelStickers
                adapter.onItemClick.invoke(resource, position)
            }
            2 -> {
                val holder = owner as StickerGridHolder
                val resource = target as ModelStickers
                holder.adapter.onItemClick.invoke(resource, position)
            }
            3 -> {
                val holder = owner as StickerListHolder
                val resource = target as ModelStickers
                holder.adapter.onItemClick.invoke(resource, position)

            }
            4->{
                val adapter = owner as AmbientHolder
                val item = target as MediaItemHolder
                adapter.onSelected(item, position)
            }
            else -> {
                val holder = owner as EffectsAdapter2
                val resource = target as RecyclerView.ViewHolder
                AnalyticsHelper.logEvent(
                    "voice_preferences",
                    "voice_preferences"
                )
                // The old index is captured first so that its row can be redrawn after the change.
                val selectPrev = holder.selectedIndex
                // Each group of three positions selects the slot that follows it
                when (position) {
                    0, 1, 2 -> holder.selectedIndex = 3
                    4, 5, 6 -> holder.selectedIndex = 7
                    8, 9, 10 -> holder.selectedIndex = 11
                    12, 13, 14 -> holder.selectedIndex = 15
                    16, 17, 18 -> holder.selectedIndex = 19
                    20, 21, 22 -> holder.selectedIndex = 23
                    24, 25, 26 -> holder.selectedIndex = 27
                    28, 29, 30 -> holder.selectedIndex = 31
                    32, 33, 34 -> holder.selectedIndex = 35
                    36, 37, 38 -> holder.selectedIndex = 39
                    40, 41, 42 -> holder.selectedIndex = 43
                    44, 45, 46 -> holder.selectedIndex = 47
                    48, 49, 50 -> holder.selectedIndex = 51
                    52, 53, 54 -> holder.selectedIndex = 55
                    56, 57, 58 -> holder.selectedIndex = 59
                    60, 61, 62 -> holder.selectedIndex = 63
                    64, 65, 66 -> holder.selectedIndex = 67
                    68, 69, 70 -> holder.selectedIndex = 71
                    72, 73, 74 -> holder.selectedIndex = 75
                }
                holder.notifyItemChanged(holder.selectedIndex)
                // -1 means nothing was selected before.
                if (selectPrev!=-1)
                    holder.notifyItemChanged(selectPrev)
                resource.itemView.foreground = ColorDrawable(
                    h_2.getColor(
                        holder.context,
                        R.color.primarycolor)
                )
            }
        }
    }
}
