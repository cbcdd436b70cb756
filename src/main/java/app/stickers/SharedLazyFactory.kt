/*
 * Builds a new object each time it is invoked: kind 0 gives a Handler on the main looper, and any
 * other kind gives an empty ArrayList.
 */
package app.stickers

import android.os.Handler
import android.os.Looper

class SharedLazyFactory(val kind: Int) : () -> Any {

    companion object {
        val HANDLER_FACTORY = SharedLazyFactory(0)
        val LIST_FACTORY = SharedLazyFactory(1)
    }

    override fun invoke(): Any = when (kind) {
        0 -> Handler(Looper.getMainLooper())
        else -> ArrayList<Any>()
    }
}
