package app.ui

import android.text.Editable
import android.text.TextWatcher

/** The feedback input's text watcher; the screen reads the text only when sending. */
class TextChangeWatcher : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    override fun afterTextChanged(s: Editable?) {}
}
