package ads

/**
 * App-open ad session hooks that screens call through App.sessionState (show/preload the open ad,
 * stop its timer when leaving). No session is kept here, so App.sessionState stays null.
 */
class SessionState {
    fun showOpenAd() {}
    fun preloadOpenAd() {}
    fun stopTimer() {}
    fun onEnterBackground() {}
    fun stop() {}
    fun reset() {}
}
