package app.factory

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

/**
 * Hands an FFmpeg result to a suspended caller: the first call resumes the continuation, later
 * calls are ignored. kind names the caller.
 */
class ResumeCallback(private val continuation: Continuation<Boolean>, val kind: Int = 0) : (Boolean) -> Unit {
    private var resumed = false

    override fun invoke(result: Boolean) {
        synchronized(this) {
            if (resumed) return
            resumed = true
        }
        continuation.resume(result)
    }
}
