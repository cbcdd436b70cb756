package ads

/** Hands the consent result to the caller's callback (kind 0: consent request). */
class ConsentCallbackHolder(val kind: Int, private val callback: (Boolean) -> Unit?) : (Boolean) -> Unit {
    override fun invoke(granted: Boolean) {
        callback.invoke(granted)
    }
}
