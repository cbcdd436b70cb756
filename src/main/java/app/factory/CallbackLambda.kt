package app.factory

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import app.files.FilesAdapter
import app.util2.getActivityDrawable
import app.util2.getContextDrawable
import com.example.newvoicechanger.R
import databinding.ItemFileBinding
import kotlinx.coroutines.channels.Channel
import model.MediaItem2

/**
 * kind chooses what invoke does, and it decides how target, owner and extra are cast.
 */
class CallbackLambda(
    val target: Any?,
    val owner: Any?,
    val extra: Any?,
    val kind: Int
) : (Any?) -> Any? {

    /**
     * Always builds kind 1 with S0.q_2.d as extra.
     */
    constructor(onComplete: G6.a_2, actor: V5.q_2) : this(onComplete, actor, S0.q_2.d, 1)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(value: Any?): Any? {
        when (kind) {
            // Puts a row back in its stopped state: play icon, seek bar at 0 and the item's
            // isPlaying flag cleared.
            0 -> {
                val holder = target as ItemFileBinding
                holder.playButton.setImageDrawable(
                    (owner as PlayerHost).activity.getActivityDrawable(R.drawable.baseline_play_arrow_24)
                )
                holder.seekBar.progress = 0
                (extra as MediaItem2).isPlaying = false
                return Unit
            }

            1 -> {
                val cause = value as Throwable?
                (target as (Throwable?) -> Any?).invoke(cause)
                val actor = owner as V5.q_2
                (actor.c as Channel<Any?>).close(cause)
                // Hand every message still queued to the undelivered-element handler
                do {
                    // tryReceive() fails once the queue is empty, so getOrNull() gives null there
                    // and the loop stops.
                    val message = (actor.c as Channel<Any?>).tryReceive().getOrNull()
                    if (message != null) {
                        (extra as (Any?, Throwable?) -> Any?).invoke(message, cause)
                    }
                } while (message != null)
                return Unit
            }

            2 -> {
                val navigator = target as k1.k_2
                val fragment = owner as Fragment
                // Nothing is done while an entry with this fragment's tag is still in navigator.g.
                val isPending = navigator.g.any { (it as Pair<*, *>).first == fragment.tag }
                if (value != null && !isPending) {
                    val lifecycle: Lifecycle = fragment.viewLifecycleOwner.lifecycle
                    // DESTROYED and INITIALIZED sort below CREATED, so no observer is added to a
                    // view lifecycle that has not started or is already gone.
                    if ((lifecycle as androidx.lifecycle.y_2).d >= Lifecycle.State.CREATED) {
                        lifecycle.a(navigator.i.invoke(extra as i1.j_2) as androidx.lifecycle.v_2)
                    }
                }
                return Unit
            }

            else -> {
                // Same reset as kind 0, but the drawable comes from the FilesAdapter context.
                val holder = target as ItemFileBinding
                holder.playButton.setImageDrawable(
                    (owner as FilesAdapter).context.getContextDrawable(R.drawable.baseline_play_arrow_24)
                )
                holder.seekBar.progress = 0
                (extra as MediaItem2).isPlaying = false
                return Unit
            }
        }
    }
}
