/*
 * Delayed task that restores the send button: kind 0 calls RatingDialog.enableSendButton, any
 * other kind makes it clickable.
 */
package app.ui

internal class DelayedRunnable(private val dialog: RatingDialog, private val kind: Int) : Runnable {

    override fun run() {
        if(kind == 0) RatingDialog.enableSendButton(dialog)
        else dialog.sendBtn.isClickable=true
    }
}
