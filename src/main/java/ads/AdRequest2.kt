package ads

/** A load/show result callback that ignores the result. */
class AdRequest2 : (Boolean) -> Unit {
    override fun invoke(loaded: Boolean) {}
}
