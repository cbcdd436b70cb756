/*
 * Resets a playback screen's play/pause icon to the play image and sets one flag on that screen.
 * handlerId picks which binding and screen class the two untyped context values are cast to, and
 * each branch logs the same message.
 */
package app.audio.recheck

import android.util.Log
import databinding.FileSaveBinding
import databinding.FormatBinding
import databinding.ReCheckFileBinding
import com.example.newvoicechanger.Activities.FileSaved.FileSaveActivity
import com.example.newvoicechanger.Activities.FileSaved.FormatActivity
import com.example.newvoicechanger.Activities.ReCheckFileScreen
import com.example.newvoicechanger.R

// Runs one of several callbacks, chosen by handlerId.
class MultiActionLambda(
    val handlerId: Int,
    val contextA: Any?,
    val contextB: Any?,
) : Function1<Any?, Any?> {

    override fun invoke(arg: Any?): Any? {
        // Only 0 and 5 have their own branches; every other id takes the FormatBinding branch, so
        // contextA and contextB must match the types cast to there or a ClassCastException is
        // thrown.
        when (handlerId) {
            0 -> {
                // arg must be a non-null Boolean; anything else fails the cast before the icon
                // changes.
                val isPlaying = arg as Boolean
                val binding = contextA as ReCheckFileBinding
                binding.playPauseIcon.setImageResource(R.drawable.ic_audio_play_1)
                val screen = contextB as ReCheckFileScreen
                screen.wasPaused = true
                Log.e("MUsic", "completeMusic: ")
            }
            5 -> {
                val isPlaying = arg as Boolean
                val binding = contextA as FileSaveBinding
                binding.playPauseIcon.setImageResource(R.drawable.ic_audio_play_1)
                val activity = contextB as FileSaveActivity
                activity.isPaused = true
                Log.e("MUsic", "completeMusic: ")
            }
            else -> {
                val isPlaying = arg as Boolean
                val binding = contextA as FormatBinding
                binding.playPauseIcon.setImageResource(R.drawable.ic_audio_play_1)
                val activity = contextB as FormatActivity
                activity.isPrepared = true
                Log.e("MUsic", "completeMusic: ")
            }
        }
        return Unit
    }
}
