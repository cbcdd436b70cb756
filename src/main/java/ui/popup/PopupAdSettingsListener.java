/*
 * Reports pop-up ad events for three settings-side flows selected by kind: 0, 1, or any other
 * value. Clicks log a click event for every kind. The shown event is logged once per kind, in
 * onPopupAdShown for the default kind and at dismissal for kinds 0 and 1. Each dismissal then
 * opens a screen on the activity, so navigation waits until the ad is closed. The load and failure
 * callbacks do nothing.
 */
package ui.popup;

import ads.AdCallback;

import com.example.newvoicechanger.Activities.MainScreen.MainActivity;
import com.example.newvoicechanger.Ads.App;

import analytics.Analytics;
import app.installer.HttpSupport;

public final class PopupAdSettingsListener implements AdCallback {
    public final MainActivity activity;
    public final int kind;

    /**
     * Kinds other than 0 and 1 all share the default branch in every callback.
     */
    public PopupAdSettingsListener(MainActivity mainActivity, int i) {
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
                // Kinds 0 and 1 log their shown event at dismissal instead, so only the default
                // kind logs it here.
                break;
            default:
                App.Companion.getClass();
                Analytics.logEvent("home_popupAdshw", "home_popupAdshw");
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
                Analytics.logEvent("home_popupAdClk", " home_popupAdClk");
                return;
            default:
                App.Companion.getClass();
                Analytics.logEvent("home_popupAdClk", "home_popupAdClk");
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

    @Override
    public final void onPopupDismissed(boolean z2) {
        // The boolean argument is not read; the screen opened depends only on kind.
        MainActivity mainActivity = activity;
        switch (kind) {
            case 0:
                App.Companion.getClass();
                Analytics.logEvent("home_popupAdshw", "home_popupAdshw");
                // Kind 0 logs sticker_voices_screen after the shown event and opens screen 5.
                Analytics.logEvent("sticker_voices_screen", "sticker_voices_screen");
                HttpSupport limiter = MainActivity.reviewLimiter;
                mainActivity.openScreen(5);
                return;
            case 1:
                App.Companion.getClass();
                Analytics.logEvent("home_popupAdshw", " home_popupAdshw");
                HttpSupport limiter2 = MainActivity.reviewLimiter;
                mainActivity.openScreen(2);
                return;
            default:
                // The default kind skips the shown event, already logged in onPopupAdShown, and
                // logs only setting_screen before opening screen 4.
                App.Companion.getClass();
                Analytics.logEvent("setting_screen", "setting_screen");
                HttpSupport limiter3 = MainActivity.reviewLimiter;
                mainActivity.openScreen(4);
        }
    }
}
