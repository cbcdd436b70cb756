/*
 * Routes one callback argument to screen-specific work chosen by caseId, casting captured and the
 * argument to the types that case expects. Any unlisted case does nothing and returns Unit. Case 4
 * ignores its argument and returns whatever the captured no-argument function returns; the
 * no-argument constructor binds it to DefaultSupplier.
 */
package app.util

import android.media.MediaPlayer
import android.util.Log
import app.audio.PlaybackController
import app.audio.recheck.SplashLambda
import app.effects2.DefaultSupplier
import app.util2.runDelayed
import com.example.newvoicechanger.Activities.SplashActivity
import com.example.newvoicechanger.Activities.CommonSetting.FeedBackActivity
import databinding.FileSaveBinding
import databinding.FormatBinding
import databinding.ReCheckFileBinding

/**
 * Single-argument callback whose behaviour is selected by [caseId] and which works on [captured].
 */
class DispatchLambda(@JvmField val captured: Any?, @JvmField val caseId: Int) : (Any?) -> Any? {

    constructor() : this(DefaultSupplier, 4)

    override fun invoke(p: Any?): Any? {
        when (caseId) {
            // A successful ad load proceeds only once and only while the activity is not paused.
            // Setting finishedWaiting blocks repeats, all pending handler messages are cleared,
            // and SplashLambda runs after 500 ms. A failure only records adFailed.
            3 -> {
                val p = p as Boolean
                val activity = captured as SplashActivity
                if (p) {
                    activity.adLoaded = true
                    if (!activity.finishedWaiting && !activity.isPaused) {
                        Log.d("TAG", "Main Ad show: ")
                        activity.finishedWaiting = true
                        activity.handler.removeCallbacksAndMessages(null)
                        activity.animateProgress()
                        runDelayed(500L) { SplashLambda(activity, 3)() }
                    }
                } else {
                    Log.d("TAG", "Main Ad Failed: ")
                    activity.adFailed = true
                }
                return Unit
            }

            2 -> {
                val p = p as MediaPlayer
                val panel = captured as ReCheckFileBinding
                // The maximum is in whole seconds: 125400 ms gives 125. The duration text instead
                // comes from the shared PlaybackController player, showing 0 when there is none.
                panel.seekBarAudio.max = p.duration / 1000
                val player = PlaybackController.player
                val currentPlayer = PlaybackController.player
                val s = PlaybackController.formatTime(currentPlayer?.duration ?: 0)
                panel.durationText.text = s
                return Unit
            }

            4 -> {
                return (captured as Function0<*>).invoke()
            }

            19 -> {
                val p = p as MediaPlayer
                (captured as FormatBinding).seekBar.max = p.duration / 1000
                return Unit
            }

            18 -> {
                val p = p as MediaPlayer
                (captured as FileSaveBinding).seekBar.max = p.duration / 1000
                return Unit
            }

            13 -> {
                val index = (p as Number).toInt()
                val activity = captured as FeedBackActivity
                // The guard only checks that the list is non-empty, so index must be valid in both
                // lists. Both lists are trimmed together so they stay aligned before the adapter
                // refreshes.
                if (activity.imagesBitmapList.size > 0) {
                    activity.selectedImages.removeAt(index)
                    activity.imagesBitmapList.removeAt(index)
                    val adapter = activity.imagesAdapter
                    adapter.items = activity.imagesBitmapList
                    adapter.notifyDataSetChanged()
                }
                return Unit
            }

        }
        return Unit
    }

}
