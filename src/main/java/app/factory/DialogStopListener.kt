package app.factory

import android.app.Dialog
import android.view.View
import com.example.newvoicechanger.Activities.Record.VideoRecordingScreen

/** Stop button of the video stop dialog: drops the running recording (Finalize then deletes it) and resets the screen. */
class DialogStopListener(
    private val screen: VideoRecordingScreen,
    private val dialog: Dialog,
    val kind: Int,
) : View.OnClickListener {
    override fun onClick(view: View) {
        dialog.dismiss()
        screen.finishRequested = true
        screen.recorder?.close()
        screen.recorder = null
        screen.resetRecordingUi()
    }
}
