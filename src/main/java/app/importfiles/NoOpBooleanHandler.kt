/*
 * Ignores a Boolean result; one shared instance serves every caller.
 */
package app.importfiles

class NoOpBooleanHandler : (Boolean) -> Unit {
    override fun invoke(shouldShow: Boolean) {
    }

    companion object {
        val instance = NoOpBooleanHandler()
    }
}
