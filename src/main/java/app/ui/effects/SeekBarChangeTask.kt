package app.ui.effects

import androidx.recyclerview.widget.RecyclerView

/** The settings row's second slider moved: the value as a fraction of 100 goes to the screen. */
class SeekBarChangeTask(
    private val progress: Int,
    private val adapter: EffectsAdapter2,
    private val holder: RecyclerView.ViewHolder
) {
    fun run() {
        adapter.onClarity(progress / 100f)
    }
}
