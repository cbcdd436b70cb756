package com.example.newvoicechanger.Activities.TrimVoice.AudioTrimmer

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.example.newvoicechanger.Activities.TrimVoice.AudioTrimmer.slidingwindow.SlidingWindowView
import java.io.File

/**
 * The audio trimmer of the trim-voice screen: a strip with a draggable selection window and a
 * playback marker. Window moves are passed on in seconds to the waveform listener.
 */
class AudioTrimmerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    /** Told the selected range in seconds whenever the window moves. */
    interface WaveformListener {
        fun onRangeChanged(startSeconds: Long, endSeconds: Long)
    }

    /** The trimmer's file, listener and lengths. */
    class TrimmerState(var view: AudioTrimmerView?) {
        var file: File? = null
        var waveformListener: WaveformListener? = null
        val audioFile: File? get() = file
        var totalLength = 0L
        var startOffset = 0L
        var fileDuration = 0L
        var visibleLength = 0L
        var windowStart = 0L
        var windowEnd = 0L
    }

    class Binding(val slidingWindow: View, val progressMarker: View)

    val binding: Binding
    val trimmerState: TrimmerState? = TrimmerState(this)
    val audioWaveFormDrawable: TrimmerState? get() = trimmerState
    private var duration = 0L
    private var totalAudioLength = 0L

    init {
        setBackgroundColor(Color.rgb(40, 44, 60))
        val window = SlidingWindowView(context)
        val marker = View(context).apply { setBackgroundColor(Color.WHITE) }
        addView(window, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(marker, LayoutParams(4, LayoutParams.MATCH_PARENT))
        binding = Binding(window, marker)
        window.listener = object : SlidingWindowView.WindowListener {
            override fun onWindowMoved(start: Float, end: Float) {
                val length = trimmerState?.totalLength ?: 0L
                val startSeconds = (start * length).toLong()
                val endSeconds = (end * length).toLong()
                trimmerState?.windowStart = startSeconds
                trimmerState?.windowEnd = endSeconds
                trimmerState?.waveformListener?.onRangeChanged(startSeconds, endSeconds)
            }
        }
    }

    fun setDuration(value: Long) {
        duration = value
    }

    fun setTotalAudioLength(value: Long) {
        totalAudioLength = value
    }

    fun getSlidingWindowWidth(): Int = binding.slidingWindow.width

    /** Moves the playback marker to the given second of the audio. */
    fun setAudioProgress(seconds: Long) {
        val length = trimmerState?.totalLength ?: 0L
        binding.progressMarker.translationX =
            if (length > 0) width * seconds.toFloat() / length else 0f
    }
}
