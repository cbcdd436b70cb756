package app.trim

import com.example.newvoicechanger.Activities.TrimVoice.AudioTrimmer.AudioTrimmerView
import com.example.newvoicechanger.Activities.TrimVoice.TrimVoiceActivity

/**
 * Keeps the trim-voice range in seconds. The helpers read the range start from endTime and the
 * range end from startTime, so the names are crossed here on purpose.
 */
class TrimRangeListener(private val activity: TrimVoiceActivity) : AudioTrimmerView.WaveformListener {
    override fun onRangeChanged(startSeconds: Long, endSeconds: Long) {
        activity.endTime = startSeconds
        activity.startTime = endSeconds
    }
}
