package rewarded

import android.app.Activity
import android.content.ContextWrapper
import android.view.KeyEvent
import android.view.View

/** Toolbar back arrow (kind 1): acts as the back key of the screen it sits in. */
class BannerAdListener(private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        var context = v.context
        while (context !is Activity && context is ContextWrapper) context = context.baseContext
        val activity = context as? Activity ?: return
        val down = KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, down)
        activity.onKeyUp(KeyEvent.KEYCODE_BACK, KeyEvent.changeAction(down, KeyEvent.ACTION_UP))
    }
}
