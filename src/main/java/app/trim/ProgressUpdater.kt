/*
 * A five-argument callback that pushes playback progress into one of four UIs picked by type: the
 * trim activity (0), a ReCheckFileBinding (1), a FileSaveBinding (2), or a FormatBinding for any
 * other value. The arguments arrive untyped and are cast to progress text, position in ms,
 * duration text, a max time in ms and the MediaPlayer. An argument of the wrong type throws
 * ClassCastException before any UI is touched.
 */
package app.trim

import android.media.MediaPlayer
import android.util.Log
import app.audio.PlaybackController
import com.example.newvoicechanger.Activities.TrimVoice.TrimVoiceActivity
import databinding.FileSaveBinding
import databinding.FormatBinding
import databinding.ReCheckFileBinding

class ProgressUpdater(
    private val activity: Any,
    private val type: Int
) : (Any?, Any?, Any?, Any?, Any?) -> Unit {

    override fun invoke(p1: Any?, p2: Any?, p3: Any?, p4: Any?, p5: Any?) {
        val progress = p1 as String
        val progressTime = (p2 as Number).toInt()
        val duration = p3 as String
        val maxTimeInMs = (p4 as Number).toInt()
        val mediaPlayer = p5 as MediaPlayer
        if (type == 0) {
            (activity as TrimVoiceActivity).apply {
                // startTime holds seconds, so it is scaled to ms before comparing; with startTime
                // 12, any position from 12000 ms onward seeks to maxTimeInMs.
                if (progressTime >= startTime.times(1000).toInt()) {
                    PlaybackController.seekTo(maxTimeInMs)
                    Log.e("MUsic", "EndMusic: ")
                }
                lastTime = progressTime.toLong()
                // lastTime stays in ms, while the trimmer takes whole seconds: 65400 becomes 65.
                binding.audioTrimmerView.setAudioProgress((lastTime) / 1000L)
            }
        } else if (type == 1) {
            (activity as ReCheckFileBinding).apply {
                // Updates are skipped while the user drags the thumb, so the bar does not jump
                // under their finger.
                if (!seekBar.isPressed) {
                    // The seek bar works in whole seconds, so the ms position is divided by 1000
                    // with truncation.
                    seekBar.progress = progressTime / 1000
                }
            }
        } else if (type == 2) {
            (activity as FileSaveBinding).apply {
                currentTimeText.text = progress
                seekBar.progress = progressTime / 1000
            }
        } else {
            (activity as FormatBinding).apply {
                currentTimeText.text = progress
                seekBar.progress = progressTime / 1000
            }
        }
    }

    constructor(activity: TrimVoiceActivity) : this(activity, 0)
}
