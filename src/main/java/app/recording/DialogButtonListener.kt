package app.recording

import android.app.Dialog
import android.view.View
import com.example.newvoicechanger.Activities.Record.AudioRecordingScreen
import java.io.File

/** Buttons of the delete dialog: kind 1 (delete) discards the recording, kind 0 (cancel) only closes. */
class DialogButtonListener(
    private val screen: AudioRecordingScreen,
    private val dialog: Dialog,
    private val kind: Int,
) : View.OnClickListener {
    constructor(dialog: Dialog, screen: AudioRecordingScreen) : this(screen, dialog, 0)

    override fun onClick(view: View) {
        dialog.dismiss()
        if (kind == 1) {
            val path = screen.outputPath
            screen.resetUi()
            if (path != null) File(path).delete()
        }
    }
}
