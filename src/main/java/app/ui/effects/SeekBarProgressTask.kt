package app.ui.effects

import android.widget.SeekBar
import androidx.recyclerview.widget.RecyclerView

/** The settings row's first slider moved: the new level goes to the screen. */
class SeekBarProgressTask(
    private val adapter: EffectsAdapter2,
    private val progress: Int,
    private val holder: RecyclerView.ViewHolder,
    private val seekBar: SeekBar
) {
    fun run() {
        adapter.onLevel(progress)
    }
}
