/*
 * Turns ad lifecycle callbacks into screen actions, with kind choosing the screen and target
 * holding that screen. Kinds 7, 25 and 26 ignore every callback but onAdFinished, which starts the
 * next activity from a settings, exit or recheck screen. Any other kind is handled as the splash
 * ad: it logs each callback, records analytics on show and click, and on finish moves the splash
 * screen on.
 */
package app.task;

import analytics.Analytics;

import ads.AdCallback;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.example.newvoicechanger.Activities.ExitScreen;
import com.example.newvoicechanger.Activities.ReCheckFileScreen;
import com.example.newvoicechanger.Activities.SavedFiles.SavedFilesActivity;
import com.example.newvoicechanger.Activities.Setting.SettingActivity;
import com.example.newvoicechanger.Activities.SplashActivity;
import com.example.newvoicechanger.Activities.StickersVoice.StickersVoiceActivity;
import com.example.newvoicechanger.Activities.TrimVoice.TrimVideoActivity;
import com.example.newvoicechanger.Ads.App;

// 'kind' selects which role this instance plays; 'target' holds the object that role works on.
public final class MultiHandler implements AdCallback {

    /**
     * onAdFinished casts this to SplashActivity, SettingActivity, ExitScreen or ReCheckFileScreen
     * according to kind, so its runtime type must match the kind it was built with.
     */
    public Object target;
    public final int kind;

    private void onSettingsAdLoaded() {
    }

    private void onSettingsAdClosed() {
    }

    private void onSettingsAdClicked() {
    }

    private void onExitAdShowed() {
    }

    private void onExitAdLoaded() {
    }

    private void onExitAdClosed() {
    }

    private void onExitAdClicked() {
    }

    private void onRecheckAdShowed() {
    }

    private void onRecheckAdLoaded() {
    }

    private void onRecheckAdClosed() {
    }

    private void onRecheckAdClicked() {
    }

    private void onSettingsAdShowed() {
    }

    private void handleError(Throwable error) {
    }
    public MultiHandler(int n, boolean z) {
        this.kind = n;
    }

    public MultiHandler(Object obj, int n) {
        this.kind = n;
        this.target = obj;
    }

    @Override
    public void onAdClosed() {
        // Kinds 7, 25 and 26 ignore this event; every other kind is handled as the splash ad and
        // only logs it.
        switch (this.kind){
            case 7:
            case 25:
            case 26:
                break;
            default:
                Log.d("TAG", "Splash adClosed: ");
                break;
        }
    }

    @Override
    public void onAdClicked() {
        switch (this.kind){
            case 7:
            case 25:
            case 26:
                break;
            default:
                // getClass() is called only to throw NullPointerException when App.delegateCache
                // is null, before the analytics event is sent.
                App.delegateCache.getClass();
                Analytics.logEvent("splsh_popupAdClk", "splsh_popupAdClk");
                Log.d("TAG", "Splash adClicked: ");
                break;
        }
    }

    @Override
    public void onAdLoaded() {
        switch (this.kind){
            case 7:
            case 25:
            case 26:
                break;
            default:
                Log.d("TAG", "Splash adLoaded: ");
                break;
        }
    }


    @Override
    public void onAdShown() {
        switch (this.kind){
            case 7:
            case 25:
            case 26:
                break;
            default:
                App.delegateCache.getClass();
                Analytics.logEvent("splsh_popupAdShw", "splsh_popupAdShw");
                Log.d("TAG", "Splash adShowed: ");
                break;
        }    }


    @Override
    public void onAdFinished(boolean b) {
        // Although the default branch is written first, it still applies only to kinds other than
        // 7, 25 and 26; for example, kind 0 calls navigateNext on the splash screen.
        switch (this.kind) {
            default:
                SplashActivity.navigateNext((SplashActivity) this.target);
                Log.d("TAG", "Splash Ad moveToNext: ");

                break;
            case 7:
                App.delegateCache.getClass();
                // The flag is cleared before SavedFilesActivity opens; kind 26 does the same
                // before the trim screen opens.
                App.consentGiven = false;
                Analytics.logEvent("setting_saved_files", "setting_saved_files");


                SettingActivity savedFiles = (SettingActivity) this.target;
                Intent intent = new Intent(savedFiles, SavedFilesActivity.class);

                Bundle bundle = new Bundle();

                bundle.putBoolean("fromSaved", false);
                intent.putExtras(bundle);
                savedFiles.startActivity(intent);
                break;

            case 25:
                ExitScreen exitScreen = (ExitScreen) this.target;
                Intent intent2 = new Intent(exitScreen, StickersVoiceActivity.class);

                Bundle bundle2 = new Bundle();

                // The bundle is empty, so StickersVoiceActivity gets no extras from this path.
                intent2.putExtras(bundle2);

                exitScreen.startActivity(intent2);
                // Unlike kinds 7 and 26, the exit screen finishes itself after starting the next
                // activity, so pressing back does not return to it.
                exitScreen.finish();
                break;
            case 26:
                App.delegateCache.getClass();
                App.consentGiven = false;

                ReCheckFileScreen reCheckFileScreen = (ReCheckFileScreen) this.target;

                Intent intent3 = new Intent(reCheckFileScreen, TrimVideoActivity.class);

                Bundle bundle3 = new Bundle();
                // The path is read from the screen when the ad finishes, and a null path is stored
                // under VideoPath as null.
                String videoPath = reCheckFileScreen.videoPath;

                    bundle3.putString("VideoPath", videoPath);

                intent3.putExtras(bundle3);

                reCheckFileScreen.startActivity(intent3);
                break;
        }
    }
}
