package listeners

import android.widget.SeekBar
import com.example.newvoicechanger.Activities.ReCheckFileScreen

/** The preview screen's video seek bar (kind 2): a drag by the user seeks the player (ms). */
class ActivitySeekBarListener(private val screen: ReCheckFileScreen, private val kind: Int) : SeekBar.OnSeekBarChangeListener {
    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        if (fromUser) screen.player?.seekTo(progress.toLong())
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {}

    override fun onStopTrackingTouch(seekBar: SeekBar?) {}
}
