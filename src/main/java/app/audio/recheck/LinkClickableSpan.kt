/*
 * Makes a text range act as a link that opens the privacy policy when tapped. updateDrawState
 * keeps the default link paint, then forces white text and an underline using the given TextView's
 * resources.
 */
package app.audio.recheck

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import app.util2.openPrivacyPolicy
import com.example.newvoicechanger.Activities.InAppScreen
import com.example.newvoicechanger.R

/**
 * Underlined clickable link span used in InAppScreen.
 */
class LinkClickableSpan(
    private val screen: InAppScreen,
    private val textView: TextView
) : ClickableSpan() {
    override fun onClick(view: View) {
        screen.openPrivacyPolicy()
    }

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        ds.color = textView.resources.getColor(R.color.white, null)
        ds.isUnderlineText = true
    }
}
