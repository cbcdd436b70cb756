/*
 * Toggles playback on the re-check screen. Mode 0 drives the screen's video player, and any other
 * mode drives the shared PlaybackController for audio. Both branches read and write the screen's
 * isPlaying and wasPaused flags, so the two modes share one pause state.
 */
package app.audio.recheck

import android.view.View
import app.audio.PlaybackController
import com.example.newvoicechanger.Activities.ReCheckFileScreen
import com.example.newvoicechanger.R
import databinding.ReCheckFileBinding

/**
 * Click handler for ReCheckFileScreen.
 * Mode 0: toggle video play/pause. Other: toggle audio play/pause.
 */
class ReCheckFileClickListener(
    private val screen: ReCheckFileScreen,
    private val binding: ReCheckFileBinding,
    private val mode: Int
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (mode) {
            0 -> {
                // Once isPlaying is set, wasPaused decides between resume and pause, and the icon
                // is swapped to match. Before that, startVideoPlayback runs and this branch leaves
                // both flags untouched.
                if (screen.isPlaying) {
                    if (screen.wasPaused) {
                        binding.playPauseButton.setImageResource(R.drawable.ic_pause_new)
                        screen.wasPaused = false
                        screen.player?.playWhenReady = true
                    } else {
                        binding.playPauseButton.setImageResource(R.drawable.ic_play_new)
                        screen.wasPaused = true
                        screen.player?.pause()
                    }
                } else {
                    screen.startVideoPlayback()
                }
            }
            else -> {
                if (screen.isPlaying) {
                    if (screen.wasPaused) {
                        PlaybackController.play()
                        screen.wasPaused = false
                        binding.playButton.setImageResource(R.drawable.ic_play_video_new)
                    } else {
                        screen.wasPaused = true
                        PlaybackController.pause()
                        binding.playButton.setImageResource(R.drawable.ic_play_circle)
                    }
                } else {
                    // Unlike the video branch, the audio branch sets isPlaying itself before
                    // starting. The next tap therefore takes the pause path while wasPaused is
                    // false.
                    screen.isPlaying = true
                    binding.playButton.setImageResource(R.drawable.ic_play_video_new)
                    PlaybackController.play()
                }
            }
        }
    }
}
