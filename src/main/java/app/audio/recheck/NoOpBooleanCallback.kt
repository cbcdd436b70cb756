/*
 * Boolean callback that ignores its argument and does nothing when invoked.
 */
package app.audio.recheck

object NoOpBooleanCallback : Function1<Boolean, Unit> {

    override fun invoke(isDone: Boolean) {
        return Unit
    }
}
