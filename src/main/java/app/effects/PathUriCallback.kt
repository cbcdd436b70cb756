/*
 * A (path, uri) callback that does nothing for either kind; the two shared instances differ only
 * in their kind value.
 */
package app.effects

class PathUriCallback private constructor(private val kind: Int) : (String, String) -> Unit {
    override fun invoke(path: String, uri: String) {
        when (kind) {
            0 -> Unit
            else -> Unit
        }
    }
    companion object {
        @JvmField
        val NO_OP = PathUriCallback(0)
        @JvmField
        val NO_OP_ALT = PathUriCallback(1)
    }
}
