/*
 * Handles row clicks for several adapters, choosing the behaviour by clickType. Type 0 moves the
 * selection in a VoiceListAdapter. Types 1 and 2 pass the item at position to
 * OptionsAdapter.onItemClick, as a name or as the File itself. Any other type calls ImageAdapter's
 * clickListener with the position. The adapter is cast to the type each clickType expects, so
 * callers must pair them to match.
 */
package app.voice

import ads.AdType2
import ads.OptionsAdapter
import androidx.recyclerview.widget.RecyclerView
import android.view.View
import analytics.Analytics
import app.ui.ImageAdapter
import java.io.File

class VoiceRowClickListener(
    val adapter: RecyclerView.Adapter<*>, val position: Int, val clickType: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {

        when (clickType) {
            0 -> {
                run {

                    Analytics.logEvent("tryvoice_selct", "tryvoice_selct")
                    (adapter as VoiceListAdapter).let {
                        // The old index is saved before it is overwritten so both rows rebind.
                        // Moving from 0 to 3 notifies rows 0 and 3.
                        val previousIndex = it.selectedPosition

                        it.selectedPosition = position
                        it.notifyItemChanged(previousIndex) // Notify the previous item to update its state
                        it.notifyItemChanged(it.selectedPosition) // Notify the new item to update its state
                    }
                }
            }

            // If onItemClick is null, the click does nothing.
            1 -> {
                run {
                    (adapter as OptionsAdapter).onItemClick?.invoke((adapter.items as Array<AdType2>)[position].name)
                }
            }

            2 -> {
                run {
                    (adapter as OptionsAdapter).onItemClick?.invoke((adapter.items as Array<File>)[position])
                }
            }

            else -> {
                (adapter as ImageAdapter).clickListener.invoke(position)
            }
        }

    }

}
