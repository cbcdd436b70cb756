/*
 * Reports pop-up ad events for three permission-related flows selected by kind: 0, 1, or any other
 * value. Clicks log a click event for every kind. The shown event is logged once per kind, in
 * onPopupAdShown for the default kind and at dismissal for kinds 0 and 1. Each dismissal opens a
 * screen on the activity after any logging, so navigation waits until the ad is closed. The load
 * and failure callbacks do nothing.
 */
package ui.popup;

import ads.AdCallback;

import com.example.newvoicechanger.Activities.MainScreen.MainActivity;
import com.example.newvoicechanger.Ads.App;

import analytics.Analytics;
import app.installer.HttpSupport;

public final class PopupAdPermissionListener implements AdCallback {
    public final MainActivity activity;
    public final int kind;

    /**
     * Kinds other than 0 and 1 all take the default branch in every callback.
     */
    public PopupAdPermissionListener(MainActivity mainActivity, int i) {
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
    public final void onPopupDismissed(boolean z2) {
        // The boolean argument is not read; navigation depends only on kind.
        MainActivity mainActivity = activity;
        switch (kind) {
            case 0:
                App.Companion.getClass();
                Analytics.logEvent("home_popupAdshw", "home_popupAdshw");
                // Kind 0 logs home_import_file after the shown event and opens screen 3.
                Analytics.logEvent("home_import_file", "home_import_file");
                HttpSupport limiter = MainActivity.reviewLimiter;
                mainActivity.openScreen(3);
                return;
            case 1:
                App.Companion.getClass();
                Analytics.logEvent("home_popupAdshw", " home_popupAdshw");
                // Kind 1 logs two events, camera then mic, before opening screen 1.
                Analytics.logEvent("newuser_allow_camera", "newuser_allow_camera");
                Analytics.logEvent("newuser_allow_mic", "newuser_allow_mic");
                HttpSupport limiter2 = MainActivity.reviewLimiter;
                mainActivity.openScreen(1);
                return;
            default:
                // The default kind logs nothing here because its shown event was already logged in
                // onPopupAdShown; it opens the same screen as kind 1.
                HttpSupport limiter3 = MainActivity.reviewLimiter;
                mainActivity.openScreen(1);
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
