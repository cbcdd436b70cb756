package app.tasks

import app.util2.formatMillis
import com.example.newvoicechanger.Activities.StickersVoice.StickerPreviewActivity

/**
 * Screen tickers told apart by kind. Kind 7 (sticker preview): shows the player position on the
 * seek bar (milliseconds) and in the timer, then runs again 500 ms later.
 */
class ActivityRunnable(val target: Any, val kind: Int) : Runnable {
    override fun run() {
        val activity = target as StickerPreviewActivity
        val player = activity.player ?: return
        activity.binding.seekBar.progress = player.currentPosition.toInt()
        activity.binding.timer.text = player.currentPosition.formatMillis()
        activity.handler.value.postDelayed(this, 500)
    }
}
