/*
 * Zero-argument factories whose every invoke returns a new Handler on the main looper; both modes
 * and both companion instances build the same kind of handler.
 */
package app.export

import android.os.Handler
import android.os.Looper
import kotlin.jvm.internal.Lambda

class MainHandlerFactory(arity: Int, private val mode: Int) : Lambda<Any>(arity),
    Function0<Any> {
    override fun invoke(): Any {
        return when (mode) {
            0 -> Handler(Looper.getMainLooper())
            else -> Handler(Looper.getMainLooper())
        }
    }

    companion object {
        val mainHandlerFactory = MainHandlerFactory(0, 0)
        val mainHandlerFactoryAlt = MainHandlerFactory(0, 1)
    }
}
