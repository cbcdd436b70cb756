/*
 * Reacts to the combined onPlayerStateChanged callback, while onPlaybackStateChanged is left
 * empty. On a ready state while the activity's shouldResume flag is set, it stores the duration in
 * whole seconds and sizes the seek bar and slider to it. It then requests eight frame thumbnails
 * through Glide and starts the periodic ticker on the activity's handler. Clearing shouldResume at
 * the end keeps later ready states from repeating this setup.
 */
package app.trim

import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.example.newvoicechanger.Activities.TrimVoice.TrimVideoActivity
import com.example.newvoicechanger.databinding.TrimVideoBinding
import java.io.File
import ui.slider.TrimSliderListener

/** Sets up the seek bar, range slider and thumbnails once the player of [TrimVideoActivity] is ready. */
class PlayerStateListener(
    private val activity: TrimVideoActivity,
    private val player: ExoPlayer,
    private val binding: TrimVideoBinding,
) : Player.Listener {

    override fun onPlaybackStateChanged(state: Int) {}

    override fun onPlayerStateChanged(playWhenReady: Boolean, state: Int) {
        when (state) {
            Player.STATE_READY -> {
                if (activity.shouldResume) {
                    // Integer division truncates, so a 65,400 ms duration gives 65 seconds.
                    activity.position = player.duration / 1000
                    activity.binding.seekBar.max = activity.position.toInt()
                    binding.slider.apply {
                        valueFrom = 0f
                        valueTo = activity.position.toFloat()
                        // Both thumbs start at the ends, so the whole video is selected until the
                        // user drags them.
                        values = mutableListOf(valueFrom, valueTo)
                        val sliderListener = TrimSliderListener(this)
                        // A new listener is added on each setup pass; the shouldResume guard keeps
                        // that to once per time the flag is set.
                        addOnChangeListener { s, _, fromUser ->
                            sliderListener.onRangeChanged(s, fromUser)
                        }
                        invalidate()
                    }
                    // Calculate thumbnail time locations
                    val parts = 8
                    // A 65 s video gives 65 / 8 = 8 s between thumbnails, so frames are requested
                    // at 8, 16, up to 64 s.
                    val thumbnailTime: Long = activity.position / parts
                    val path = "${activity.intent.getStringExtra("VideoPath")}"
                    val videoFile = File(path)

                    // Load thumbnails
                    val thumbnailViews = listOf(
                        activity.binding.thumbnail4,
                        activity.binding.thumbnail8,
                        activity.binding.thumbnail7,
                        activity.binding.thumbnail3,
                        activity.binding.thumbnail2,
                        activity.binding.thumbnail6,
                        activity.binding.thumbnail5,
                        activity.binding.thumbnail1
                    )

                    // frameIndex starts at 1, so the first thumbnail shows the frame one interval
                    // in, not the opening frame.
                    var frameIndex = 1
                    for (thumbnailView in thumbnailViews) {
                        // For a video under 8 seconds thumbnailTime is 0, so every thumbnail
                        // requests the frame at time 0.
                        val timeInSeconds = thumbnailTime * frameIndex
                        Glide.with(activity)
                            .load(videoFile)
                            .apply(
                                RequestOptions()
                                    .frame(timeInSeconds * 1000000) // Time in microseconds
                            )
                            .transition(DrawableTransitionOptions.withCrossFade(15))
                            .into(thumbnailView)

                        // Advance the frame index while it is below the duration
                        if (frameIndex < activity.position) {
                            frameIndex++
                        }
                    }

                    // The kind-0 ticker reposts itself every 500 ms, so this single post begins
                    // the ongoing seek-bar updates.
                    activity.updateSeekBarRunnable = PlaybackTicker(activity, 0)
                    activity.handler.value.post(activity.updateSeekBarRunnable)
                    // The flag is cleared last, so a later STATE_READY, such as one after
                    // buffering, skips the whole setup.
                    activity.shouldResume = false
                }
            }
        }
    }
}
