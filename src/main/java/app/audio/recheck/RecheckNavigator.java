/*
 * Ad callback for the recheck screen that navigates onward once an ad finishes, with the
 * constructor's int choosing the target. Kind 0 starts ApplyEffectsActivity with the audio path,
 * and the video path when the screen shows video, but leaves the recheck screen open. Any other
 * kind launches TrimVoiceActivity through the screen's result launcher, so the result comes back
 * to that screen. Both clear App.consentGiven first, and the step callbacks do nothing.
 */
package app.audio.recheck;

import android.content.Intent;
import android.os.Bundle;

import com.example.newvoicechanger.Activities.ApplyAffects.ApplyEffectsActivity;
import com.example.newvoicechanger.Activities.ReCheckFileScreen;
import com.example.newvoicechanger.Activities.TrimVoice.TrimVoiceActivity;
import com.example.newvoicechanger.Ads.App;

import ads.AdCallback;
import androidx.activity.result.ActivityResultLauncher;

public final class RecheckNavigator implements AdCallback {
    public final int kind;
    public final ReCheckFileScreen screen;

    public RecheckNavigator(ReCheckFileScreen receiver, int i) {
        this.kind = i;
        this.screen = receiver;
    }

    public void onStepZ() {
        switch (this.kind) {
            case 0:
                return;
            default:
                return;
        }
    }

    public void onStepT() {
        switch (this.kind) {
            case 0:
                return;
            default:
                return;
        }
    }

    public void onStepX() {
        switch (this.kind) {
            case 0:
                return;
            default:
                return;
        }
    }

    public void onStepV() {
        switch (this.kind) {
            case 0:
                return;
            default:
                return;
        }
    }

    @Override
    public void onAdFinished(boolean z) {
        switch (this.kind) {
            case 0:
                App.consentGiven = false;
                ReCheckFileScreen reCheckFileScreen = this.screen;
                // Sets the screen's isOnStop flag before starting the next activity. Unlike
                // RecheckExitAction, this branch never finishes the screen.
                reCheckFileScreen.isOnStop = true;
                Intent intent = new Intent(reCheckFileScreen, ApplyEffectsActivity.class);
                Bundle bundle = new Bundle();
                if (reCheckFileScreen.isVideo) {
                    reCheckFileScreen.releasePlayer();
                    bundle.putString("VideoPath", reCheckFileScreen.videoPath);
                }
                bundle.putString("AudioPath", reCheckFileScreen.audioPath);
                intent.putExtras(bundle);
                reCheckFileScreen.startActivity(intent);
                return;
            default:
                App.consentGiven = false;
                ReCheckFileScreen reCheckFileScreen2 = this.screen;
                ActivityResultLauncher<Intent> activityLauncher = reCheckFileScreen2.activityLauncher;
                Intent intent2 = new Intent(reCheckFileScreen2, TrimVoiceActivity.class);
                intent2.putExtra("AudioPath", reCheckFileScreen2.audioPath);
                // Tags the trim request with "recheck" under the "from" key. Only the audio path
                // is passed here, never the video path.
                intent2.putExtra("from", "recheck");
                // Going through activityLauncher rather than startActivity lets the recheck screen
                // receive the trim screen's result.
                activityLauncher.launch(intent2);
                return;
        }
    }
}
