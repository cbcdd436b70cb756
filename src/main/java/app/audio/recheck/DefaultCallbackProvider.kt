/*
 * Supplies preset values through Function0 objects so callers can pass a ready callback instead of
 * a lambda. The mode is fixed at construction and picks between returning Unit and building a new
 * main-looper Handler on each call. The companion holds nine shared instances, one for each mode
 * from 0 to 8.
 */
package app.audio.recheck

import android.os.Handler
import android.os.Looper

/**
 * Shared callbacks selected by mode:
 *  0–5: no-op callbacks returning Unit.
 *  6 and above: a new Handler bound to the main Looper.
 */
class DefaultCallbackProvider(private val mode: Int) : Function0<Any> {

    override fun invoke(): Any {
        return when (mode) {
            0 -> Unit
            1 -> Unit
            2 -> Unit
            3 -> Unit
            4 -> Unit
            5 -> Unit
            // Every mode outside 0–5, negatives included, reaches a Handler branch and gets a new
            // instance on each call.
            6 -> Handler(Looper.getMainLooper())
            7 -> Handler(Looper.getMainLooper())
            else -> Handler(Looper.getMainLooper())
        }
    }

    companion object {
        val unitProviderA = DefaultCallbackProvider(0)
        val unitProviderB = DefaultCallbackProvider(1)
        val unitProviderC = DefaultCallbackProvider(2)
        val unitProviderD = DefaultCallbackProvider(3)
        val unitProviderE = DefaultCallbackProvider(4)
        val unitProviderF = DefaultCallbackProvider(5)
        val unitProviderG = DefaultCallbackProvider(6)
        val handlerProviderA = DefaultCallbackProvider(7)
        val handlerProviderB = DefaultCallbackProvider(8)
    }
}
