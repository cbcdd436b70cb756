/*
 * Handles pop-up ad events for three home actions, chosen by kind: 0, 1, or any other value. Only
 * clicks and dismissals do anything. Each click logs a click event. Each dismissal logs analytics
 * events and then opens a screen on the activity, so navigation waits until the ad is closed. The
 * load, show and failure callbacks do nothing for any kind.
 */
package ui.popup;

import ads.AdCallback;

import com.example.newvoicechanger.Activities.MainScreen.MainActivity;
import com.example.newvoicechanger.Ads.App;

import analytics.Analytics;
import app.installer.HttpSupport;

public final class PopupAdHomeListener implements AdCallback {
    public final MainActivity activity;
    public final int kind;

    /**
     * Any kind other than 0 or 1 takes the default branch in every callback, so kind 7 behaves
     * exactly like kind 2.
     */
    public PopupAdHomeListener(MainActivity mainActivity, int i) {
        this.kind = i;
        this.activity = mainActivity;
    }

    @Override
    public final void onPopupAdLoaded() {
        switch (kind) {
            case 0:
            case 1:
            default:
        }
    }

    @Override
    public final void onPopupAdShown() {
        switch (kind) {
            case 0:
            case 1:
            default:
        }
    }

    @Override
    public final void onPopupAdClicked() {
        switch (kind) {
            case 0:
                App.Companion.getClass();
                Analytics.logEvent("home_popupAdClk", "home_popupAdClk");
                return;
            case 1:
                App.Companion.getClass();
                Analytics.logEvent("home_popupAdClk", "home_popupAdClk");
                return;
            default:
                App.Companion.getClass();
                Analytics.logEvent("home_popupAdClk", " home_popupAdClk");
        }
    }

    @Override
    public final void onPopupDismissed(boolean z2) {
        // The boolean argument is not read, so for a given kind every dismissal logs and navigates
        // the same way.
        MainActivity mainActivity = activity;
        switch (kind) {
            // Kind 0 logs the Text_to_speech_screen event along with the shown event, then opens
            // screen 2.
            case 0:
                App.Companion.getClass();
                Analytics.logEvent("home_popupAdshw", "home_popupAdshw");
                Analytics.logEvent("Text_to_speech_screen", "Text_to_speech_screen");
                HttpSupport limiter = MainActivity.reviewLimiter;
                mainActivity.openScreen(2);
                return;
            case 1:
                App.Companion.getClass();
                Analytics.logEvent("home_popupAdshw", "home_popupAdshw");
                HttpSupport limiter2 = MainActivity.reviewLimiter;
                mainActivity.openScreen(6);
                return;
            // The default kind logs the allow_media event after the shown event and opens screen
            // 3.
            default:
                App.Companion.getClass();
                Analytics.logEvent("home_popupAdshw", " home_popupAdshw");
                Analytics.logEvent("allow_media", "allow_media");
                HttpSupport limiter3 = MainActivity.reviewLimiter;
                mainActivity.openScreen(3);
        }
    }

    @Override
    public final void onPopupAdFailed() {
        switch (kind) {
            case 0:
            case 1:
            default:
        }
    }
}
