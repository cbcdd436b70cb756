/*
 * Forwards user-made seek bar changes to EffectsAdapter2 work run on the main dispatcher: type 0
 * starts a SeekBarProgressTask that also gets the seek bar, and any other type starts a
 * SeekBarChangeTask.
 */
package app.ui.effects

import android.widget.SeekBar
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SeekBarListener(
    val type: Int,
    val holder: RecyclerView.ViewHolder,
    val adapter: EffectsAdapter2
) : SeekBar.OnSeekBarChangeListener {
    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        when (type) {
            0 -> {
                // Progress set in code arrives with fromUser false and starts no task.
                if (fromUser) {
                    CoroutineScope(Dispatchers.Main).launch {
                        SeekBarProgressTask(adapter, progress, holder, seekBar).run()
                    }
                }
            }
            else -> {
                if (fromUser) {
                    CoroutineScope(Dispatchers.Main).launch {
                        SeekBarChangeTask(progress, adapter, holder).run()
                    }
                }
            }
        }
    }

    /**
     * Touch start and stop do nothing for any type.
     */
    override fun onStartTrackingTouch(seekBar: SeekBar) {
        when (type) {
            0 -> {}
            else -> {}
        }
    }

    override fun onStopTrackingTouch(seekBar: SeekBar) {
        when (type) {
            0 -> {}
            else -> {}
        }
    }
}
