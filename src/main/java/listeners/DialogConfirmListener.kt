package listeners

import android.app.Dialog
import android.view.View
import com.example.newvoicechanger.Activities.ReCheckFileScreen

/** "Yes" in the preview screen's leave dialog: stops playback and closes the screen. */
class DialogConfirmListener(private val dialog: Dialog, private val screen: ReCheckFileScreen) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.dismiss()
        screen.releasePlayer()
        screen.finish()
    }
}
