package app.actionbar

import android.view.View

/** Binding of the effects screen's loading overlay (included layout, id "main"). */
class ActionBarBinding(@JvmField val main: View) {
    companion object {
        @JvmStatic
        fun bind(view: View): ActionBarBinding = ActionBarBinding(view)
    }
}
