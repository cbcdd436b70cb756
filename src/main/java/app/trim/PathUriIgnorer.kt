/*
 * A two-string callback that discards both arguments; the three shared instances differ only in
 * their unused kind value.
 */
package app.trim

class PathUriIgnorer(
    private val kind: Int
) : Function2<String, String, Unit> {

    override fun invoke(path: String, uri: String) {
    }

    companion object {

        @JvmField
        val ignorePathUriFirst = PathUriIgnorer(0)

        @JvmField
        val ignorePathUriSecond = PathUriIgnorer(1)

        @JvmField
        val ignorePathUriThird = PathUriIgnorer(2)
    }
}
