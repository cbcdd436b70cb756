/*
 * Reacts to changes of the trim range slider. Only changes made by the user go on, and only when
 * the CustomRangeSlider has a range listener, which is cast to TrimVideoActivity. The player is
 * then sought to the new start and played. A fresh PlayerPositionListener is added after the
 * previous one is removed, so only one stays attached across drags.
 */
package ui.slider

import app.trim.PlayerPositionListener
import com.example.newvoicechanger.Activities.TrimVoice.TrimVideoActivity
import com.example.newvoicechanger.Activities.TrimVoice.VideoTrimmer.CustomRangeSlider
import com.google.android.material.slider.RangeSlider

class TrimSliderListener(
    val slider: CustomRangeSlider
) {
    private var positionListener: PlayerPositionListener? = null

    fun onRangeChanged(view: Any, fromUser: Boolean) {
        // The view argument must be a RangeSlider; any other type throws ClassCastException.
        val libSlider = view as RangeSlider
        if (fromUser) {
            val values = libSlider.values
            val listener = slider.rangeChangeListener
            if (listener != null) {
                val start = values[0]
                values[1]
                slider.values[0]
                slider.values[1]
                // Seek the trim screen's player to the new range start and resume playback
                val activity = listener as TrimVideoActivity
                activity.prepareSeek()
                // The start is scaled by 1000 to milliseconds for seekTo.
                // For example, 2.7 becomes 2700.
                val position = (start * 1000).toLong()
                activity.player?.seekTo(position)
                activity.player?.play()
                positionListener?.let { activity.player?.removeListener(it) }
                positionListener = PlayerPositionListener().also { activity.player?.addListener(it) }
            }
        }
    }
}
