package app.tts

/**
 * Callback for callers that need no result, such as the connectivity check.
 */
internal object IgnoreBooleanCallback : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        // No implementation needed
    }
}
