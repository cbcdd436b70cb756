package app.util2

import android.view.View
import android.view.ViewTreeObserver

/** A pre-draw listener that lets the first frame of the view draw, then removes itself. */
class ScrollPreDrawListener(private val view: View) : ViewTreeObserver.OnPreDrawListener
{
    override fun onPreDraw(): Boolean
    {
        view.viewTreeObserver.removeOnPreDrawListener(this)
        return true
    }
}
