/*
 * Supplies a new Handler bound to the main looper on every call, shared through a single factory
 * field.
 */
package app.trim

import android.os.Handler
import android.os.Looper

class MainHandlerProvider : () -> Handler {

    override fun invoke(): Handler {
        return Handler(Looper.getMainLooper())
    }

    companion object {

        @JvmField
        val mainHandlerFactory: () -> Handler = MainHandlerProvider()
    }
}
