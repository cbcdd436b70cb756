package ads

/** An AdCallback that runs [action] once the ad flow ends, whether or not an ad was shown. */
class OnAdFinished(private val action: () -> Unit) : AdCallback {
    override fun onAdFinished(shown: Boolean) {
        action()
    }
}
