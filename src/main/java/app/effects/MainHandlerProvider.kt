/*
 * Supplies a new Handler bound to the main thread on each call.
 */
package app.effects

import android.os.Handler
import android.os.Looper

object MainHandlerProvider : Function0<Handler> {
    override fun invoke(): Handler = Handler(Looper.getMainLooper())
}
