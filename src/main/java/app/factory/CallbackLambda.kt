/*
 * Puts one list row back into its stopped state when called: the play button shows the play arrow
 * again, the seek bar returns to 0 and the row's MediaItem2 has isPlaying cleared. The argument to
 * invoke is ignored and Unit is returned.
 */
package app.factory

import app.files.FilesAdapter
import app.util2.getActivityDrawable
import app.util2.getDrawableFromRes
import com.example.newvoicechanger.R
import app.databinding.ItemFileBinding
import model.MediaItem2

class CallbackLambda(
    val target: Any?,
    val owner: Any?,
    val extra: Any?,
    val kind: Int
) : (Any?) -> Any? {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(value: Any?): Any? {
        // kind 0 casts owner to RecordingAdapter and loads the icon through its activity; any
        // other kind casts it to FilesAdapter and uses its context, so an owner of the other type
        // fails with ClassCastException.
        when (kind) {
            0 -> {
                val holder = target as ItemFileBinding
                holder.playButton.setImageDrawable(
                    (owner as RecordingAdapter).activity.getActivityDrawable(R.drawable.baseline_play_arrow_24)
                )
                holder.seekBar.progress = 0
                (extra as MediaItem2).isPlaying = false
                return Unit
            }

            else -> {
                val holder = target as ItemFileBinding
                holder.playButton.setImageDrawable(
                    (owner as FilesAdapter).context.getDrawableFromRes(R.drawable.baseline_play_arrow_24)
                )
                holder.seekBar.progress = 0
                (extra as MediaItem2).isPlaying = false
                return Unit
            }
        }
    }
}
