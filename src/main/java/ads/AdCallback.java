package ads;

/**
 * Listener for one ad's events (interstitial, app-open, native and banner). Every method has a
 * no-op default, so an implementer overrides only the events it handles. onAdFinished(shown) is
 * called once when the ad flow ends (shown or not) and the caller may move on.
 */
public interface AdCallback {
    default void onAdFinished(boolean shown) {}

    default void onAdClosed() {}

    default void onAdClicked() {}

    default void onAdShown() {}

    default void onAdLoaded() {}

    default void onAdFailed() {}

    default void onAdLoadResult(boolean loaded) {}

    default void onAdOpened() {}
}
