package app.importfiles

/**
 * Ignores both the path and the uri; passing it discards whatever is reported.
 */
object PathUriCallback: (String, String) -> Unit {

    override fun invoke(path: String, uri: String) {
        // Do nothing here
    }
}
