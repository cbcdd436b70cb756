/*
 * Hands out a new Handler bound to the main thread's looper on every call.
 */
package app.factory

import android.os.Handler
import android.os.Looper
import kotlin.jvm.functions.Function0

object MainHandlerProvider : Function0<Handler> {
    override operator fun invoke(): Handler {
        return Handler(Looper.getMainLooper())
    }
}
