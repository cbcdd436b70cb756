/*
 * Acts as a one-argument callback for the trim screen's MediaPlayer: type 0 handles a prepared
 * player, and any other type handles playback completion. On prepare it shows the total time,
 * stores the duration in seconds as startTime and sizes the trimmer to the player duration. It
 * then reads the file's metadata duration and resets the sliding window to span the visible
 * length. On completion it sets the play button icon back to play and marks the activity paused.
 */
package app.trim

import android.media.MediaMetadataRetriever
import android.media.MediaPlayer
import android.util.Log
import app.util2.formatDuration
import app.util2.getActivityDrawable
import com.example.newvoicechanger.Activities.TrimVoice.AudioTrimmer.AudioTrimmerView
import com.example.newvoicechanger.Activities.TrimVoice.AudioTrimmer.slidingwindow.SlidingWindowView
import com.example.newvoicechanger.Activities.TrimVoice.TrimVoiceActivity
import com.example.newvoicechanger.R
import kotlin.math.min

class TrimVoicePlayerCallback(
    private val activity: TrimVoiceActivity,
    private val type: Int
) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        if (type == 0) {
            val player = (p1 as MediaPlayer)
            Log.e("MUsic", "PrepareMusic: ")
            with(activity) {
                binding.totalTimeText.text = player.duration.toLong().formatDuration()
                // Duration is kept in whole seconds; a 95400 ms track gives 95, which
                // ProgressUpdater multiplies by 1000 again when comparing positions.
                startTime = player.duration.toLong() / 1000L
                val trimmer = binding.audioTrimmerView
                (trimmer.binding.slidingWindow as SlidingWindowView).setClickableAndTouchable(true)
                trimmer.setDuration(player.duration.toLong() / 1000L)
                val totalSeconds = player.duration / 1000L
                trimmer.trimmerState?.let { state ->
                    state.totalLength = totalSeconds
                    state.view?.setTotalAudioLength(totalSeconds)
                }
                // startOffset is zeroed so that the offset checks below pass; a track shorter than
                // one second gives totalLength 0 and skips the whole block.
                trimmer.trimmerState?.startOffset = 0L
                (trimmer.binding.slidingWindow as SlidingWindowView).setExtraDragSpace(50.0f)
                val state = trimmer.trimmerState
                val audioFile = state?.audioFile
                if (state != null && audioFile != null && state.totalLength > 0L &&
                    state.startOffset >= 0L && state.totalLength >= state.startOffset
                ) {
                    // Duration stored in the file's metadata, 0 when it cannot be read
                    val newRetriever = MediaMetadataRetriever()
                    val retriever = try {
                        // An IllegalArgumentException from setDataSource releases the retriever
                        // and counts as no metadata; other exceptions are not caught here.
                        newRetriever.also { it.setDataSource(audioFile.path) }
                    } catch (e: IllegalArgumentException) {
                        newRetriever.release()
                        null
                    }
                    val fileDuration = if (retriever != null) {
                        val durationText =
                            retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
                        retriever.release()
                        // Metadata holds ms as text, so "183500" becomes 183; a missing value
                        // gives 0, and non-numeric text would throw NumberFormatException.
                        durationText?.toLong()?.div(1000L) ?: 0L
                    } else 0L
                    state.fileDuration = fileDuration
                    // Because startOffset is 0 at this point, a fileDuration of 0 still passes
                    // this check.
                    if (fileDuration >= state.startOffset) {
                        state.view?.let { (it as AudioTrimmerView).setDuration(fileDuration) }
                        // The window covers the shorter of the two lengths, so a 183 s file with
                        // 182 s of player duration shows 182.
                        state.visibleLength = min(state.fileDuration, state.totalLength)
                        val trimmerView = state.view
                        if (trimmerView != null) {
                            // The returned width is discarded; only the call itself happens here.
                            trimmerView.getSlidingWindowWidth()
                            state.windowStart = 0L
                            state.windowEnd = state.visibleLength
                            state.view?.let { currentView ->
                                val window =
                                    (currentView as AudioTrimmerView).binding.slidingWindow as SlidingWindowView
                                // The value -1 marks every touch and handle position as unset
                                // until the next gesture.
                                window.firstTouchX = -1.0f
                                window.lastTouchX = -1.0f
                                window.leftHandleX = -1.0f
                                window.rightHandleX = -1.0f
                                window.windowCenterX = -1.0f
                                window.scrollOffset = -1.0f
                                window.touchedHandle = 0
                                window.pointerCount = 0
                                window.touchDownTime = 0L
                                // windowReset alternates between calls. When it is already set,
                                // the flag is cleared and nothing is sent. Otherwise the bounds
                                // are computed from the unset positions, the listener is notified,
                                // the scroll offset is zeroed and the flag is set.
                                if (window.windowReset) {
                                    window.windowReset = false
                                } else {
                                    val bounds = window.computeWindowBounds(-1.0f, -1.0f)
                                    window.listener?.onWindowMoved(bounds[0], bounds[1])
                                    window.scrollOffset = 0.0f
                                    window.windowReset = true
                                }
                                // The view is redrawn in both cases so that the cleared positions
                                // take effect.
                                window.invalidate()
                            }
                            state.view?.setTotalAudioLength(state.visibleLength)
                        }
                    }
                }
            }
        } else {
            // The cast only checks the argument type, which must be Boolean or a
            // ClassCastException is thrown; the value is not used.
            p1 as Boolean
            activity.binding.playButton.setImageDrawable(
                activity.getActivityDrawable(
                    R.drawable.st_play
                )
            )
            // isPaused is set so that the activity's play control treats the next press as a
            // resume.
            activity.isPaused = true
            Log.e("MUsic", "completeMusic: ")
        }
    }
}
