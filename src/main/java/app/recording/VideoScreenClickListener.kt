/*
 * Handles three buttons of the video recording screen: kind 0 closes the recorder if recording and
 * finishes the activity, kind 1 pauses a running recording and shows a full-screen stop dialog,
 * and any other kind toggles the camera facing value and restarts the camera with it.
 */
package app.recording

import android.app.Dialog
import android.os.SystemClock
import android.view.View
import android.view.WindowManager
import android.widget.TextView

import analytics.Analytics
import app.audio.recheck.DialogDismissListener
import app.factory.DialogStopListener
import com.example.newvoicechanger.Activities.Record.VideoRecordingScreen
import com.example.newvoicechanger.R

/** Click listeners of VideoRecordingScreen, chosen by [kind]. */
class VideoScreenClickListener(
    private val screen: VideoRecordingScreen,
    private val kind: Int,
) : View.OnClickListener {
    override fun onClick(view: View) {
        val f = screen
        when (kind) {
            0 -> {
                if (f.recording) {
                    // finishRequested is raised before the recorder is closed, and the field is
                    // nulled so later code finds no recorder.
                    f.finishRequested = true
                    f.recorder?.close()
                    f.recorder = null
                }
                f.finish()
                return
            }
            1 -> {
                // Pausing happens only for an active, unpaused recording, so a second tap does not
                // overwrite the saved elapsed time.
                if (f.recording && !f.paused) {
                    f.binding.videoPlayPause.setImageResource(R.drawable.pause)
                    // Elapsed time is now minus the chronometer base, e.g. base 10000 and now
                    // 25000 store 15000 ms.
                    f.elapsedMillis = SystemClock.elapsedRealtime() - f.binding.chronometer.base
                    f.binding.chronometer.stop()
                    f.recorder?.pause()
                    f.paused = true
                }
                try {
                    val dialog = Dialog(f)
                    dialog.requestWindowFeature(1)
                    // With both cancel paths turned off, neither back nor an outside touch
                    // dismisses it, leaving only its own buttons.
                    dialog.setCancelable(false)
                    dialog.setCanceledOnTouchOutside(false)
                    dialog.setContentView(R.layout.stop_screen_dialog)
                    dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
                    // Window attributes are copied and widened to match parent in both directions,
                    // so with the transparent background the layout fills the window.
                    val layoutParams = WindowManager.LayoutParams()
                    layoutParams.copyFrom(dialog.window!!.attributes)
                    layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
                    layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT
                    dialog.window!!.attributes = layoutParams
                    if (!dialog.isShowing) {
                        dialog.show()
                        val stopButton = dialog.findViewById<TextView>(R.id.tvStop)
                        val closeButton = dialog.findViewById<TextView>(R.id.tvClose)
                        // Stop uses DialogStopListener with kind 8 and close uses
                        // DialogDismissListener with kind 9.
                        stopButton.setOnClickListener(DialogStopListener(f, dialog, 8))
                        closeButton.setOnClickListener(DialogDismissListener(dialog, 9))
                        dialog.show()
                    }
                } catch (e: Exception) {
                }
                return
            }
            else -> {
                // cameraSwitched and cameraFacing flip together between false with 0 and true with
                // 1.
                if (f.cameraSwitched) {
                    f.cameraSwitched = false
                    f.cameraFacing = 0
                } else {
                    f.cameraSwitched = true
                    f.cameraFacing = 1
                }
                Analytics.logEvent("video_recording_camchange", "video_recording_camchange")
                f.startCamera(f.cameraFacing)
                return
            }
        }
    }
}
