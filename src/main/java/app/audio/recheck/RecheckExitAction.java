/*
 * Ad callback for the recheck screen that acts only when an ad finishes. Kind 0 sends the screen's
 * audio path to ApplyEffectsActivity, plus its video path when the screen shows video, and closes
 * the screen. Any other kind only closes it. Both branches clear App.consentGiven first, and the
 * four step callbacks do nothing for any kind.
 */
package app.audio.recheck;

import android.content.Intent;
import android.os.Bundle;

import com.example.newvoicechanger.Activities.ApplyAffects.ApplyEffectsActivity;
import com.example.newvoicechanger.Activities.ReCheckFileScreen;
import com.example.newvoicechanger.Ads.App;

import ads.AdCallback;

public final class RecheckExitAction implements AdCallback {
    public final int kind;
    public final ReCheckFileScreen screen;

    public RecheckExitAction(ReCheckFileScreen receiver, int i) {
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

    /**
     * The boolean argument is ignored, so the same branch runs whatever it holds.
     */
    @Override
    public void onAdFinished(boolean z) {
        switch (this.kind) {
            case 0:
                App.consentGiven = false;
                ReCheckFileScreen reCheckFileScreen = this.screen;
                Intent intent = new Intent(reCheckFileScreen, ApplyEffectsActivity.class);
                Bundle bundle = new Bundle();
                // For video, the screen's player is released before leaving, and the video path
                // goes into the bundle alongside the audio path.
                if (reCheckFileScreen.isVideo) {
                    reCheckFileScreen.releasePlayer();
                    bundle.putString("VideoPath", reCheckFileScreen.videoPath);
                }
                bundle.putString("AudioPath", reCheckFileScreen.audioPath);
                intent.putExtras(bundle);
                reCheckFileScreen.startActivity(intent);
                // Finishing right after startActivity removes the recheck screen from the back
                // stack, so going back from the effects screen does not land here.
                reCheckFileScreen.finish();
                return;
            default:
                App.consentGiven = false;
                this.screen.finish();
                return;
        }
    }
}
