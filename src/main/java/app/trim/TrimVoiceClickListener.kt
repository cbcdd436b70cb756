/*
 * Handles the trim-voice screen's buttons, chosen by the kind passed in: 0 closes the activity, 1
 * toggles playback, 2 steps back ten seconds, and any other value steps forward ten seconds. The
 * activity's isPlaying and isPaused flags mirror the player and must change together with the
 * PlaybackController calls and the play-button icon. lastTime is compared directly with startTime
 * and endTime multiplied by 1000.
 */
package app.trim

import android.view.View
import android.widget.Toast
import app.audio.PlaybackController
import app.util2.lastToast
import app.util2.getActivityDrawable
import app.util2.getActivityString
import com.example.newvoicechanger.Activities.TrimVoice.TrimVoiceActivity
import com.example.newvoicechanger.R

class TrimVoiceClickListener(private val activity: TrimVoiceActivity , private val kind : Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (kind){
        0 ->{
            activity.finish()
        }
        1 ->{
            // isPlaying marks that playback was started; isPaused then decides between resuming
            // and pausing.
            if (activity.isPlaying) {

                if (activity.isPaused) {
                    PlaybackController.play()
                    activity.isPaused = false
                    activity.binding.playButton.setImageDrawable(activity.getActivityDrawable(R.drawable.baseline_pause_24))

                    // Player is paused, resume playback
                } else {
                    activity.isPaused = true
                    PlaybackController.pause()
                    activity.binding.playButton.setImageDrawable(
                        activity.getActivityDrawable(
                            R.drawable.play_ic
                        )
                    )
                    // Player is playing, pause playback
                }

            } else {
                // From the stopped state, the flag is set, tracking starts and the player seeks to
                // endTime times 1000, so 4.5 gives 4500.
                if (PlaybackController.player != null) {
                    // Player is already stopped, start playback

                    activity.isPlaying = true
                    activity.binding.playButton.setImageDrawable(
                        activity.getActivityDrawable(
                            R.drawable.baseline_pause_24
                        )
                    )
                    PlaybackController.startProgressTracking()
                    PlaybackController.seekTo(((activity.endTime * 1000).toInt()))
                } else {

                    // With no player the flags stay unchanged, and only an error toast is shown,
                    // replacing any previous one.
                    val error =
                        activity.getActivityString(R.string.something_wrong_try_again)
                    lastToast?.cancel()
                    lastToast =
                        Toast.makeText(
                            activity,
                            error,
                            Toast.LENGTH_SHORT
                        )
                    lastToast?.show()
                }
            }
        }

            2 ->{
                // With lastTime 25000 this gives 15000, applied only if it is not below endTime *
                // 1000 and the player is playing; otherwise the press does nothing.
                val time = activity.lastTime - 10000
                if (time >= activity.endTime * 1000) {
                    if (PlaybackController.player?.isPlaying == true) {
                        activity.binding.trimmerView.setAudioProgress(time / 1000)
                        PlaybackController.seekTo((time).toInt())
                    }
                }
            }

            else ->{
                val time = activity.lastTime + 10000
                // Forward steps are bounded by startTime: with startTime 30 and lastTime 25000,
                // 35000 exceeds 30000, so nothing happens.
                if (time <= activity.startTime * 1000) {
                    if (PlaybackController.player?.isPlaying == true) {
                        activity.binding.trimmerView.setAudioProgress(time / 1000)
                        PlaybackController.seekTo((time).toInt())
                    }
                }
            }

        }

    }
}
