package app.export

/** Callback that ignores the given path and uri. */
object NoOpPathUriCallback : (String, String) -> Unit {
    /**
     * A stateless singleton, so every use shares one instance.
     */
    override fun invoke(`path`: String, `uri`: String) = Unit
}
