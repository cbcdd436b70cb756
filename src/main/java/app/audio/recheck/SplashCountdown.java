/*
 * Countdown timers for the splash screen that ignore ticks and act only on finish, with the
 * constructor's int choosing the role. Kind 0 lets the splash move on once its wait ends. Any
 * other kind marks the GDPR wait as over and starts progress.
 */
package app.audio.recheck;

import android.os.CountDownTimer;
import android.util.Log;

import com.example.newvoicechanger.Activities.SplashActivity;

import app.util2.AppUtilsKt;
import kotlin.jvm.functions.Function0;

public final class SplashCountdown extends CountDownTimer {
    public final int kind;
    public final SplashActivity activity;

    public SplashCountdown(SplashActivity activity, int i) {
        // Kind 1 counts 15000 ms and every other kind 16000 ms, ticking every 1000 ms.
        super(i == 1 ? 15000 : 16000, 1000);
        this.kind = i;
        this.activity = activity;
    }

    @Override
    public void onTick(long j) {
        switch (this.kind) {
            case 1:
                return;
            default:
                return;
        }
    }

    @Override
    public void onFinish() {
        switch (this.kind) {
            case 0:
                SplashActivity splashActivity = this.activity;
                splashActivity.canNavigate = true;
                // canNavigate is set even when the finishedWaiting or isPaused guard then returns
                // early.
                if (splashActivity.finishedWaiting || splashActivity.isPaused) {
                    return;
                }
                splashActivity.finishedWaiting = true;
                // Pending handler callbacks are removed first, then progress animates and
                // SplashLambda kind 1 runs after 500 ms.
                splashActivity.getHandler().removeCallbacksAndMessages(null);
                splashActivity.animateProgress();
                AppUtilsKt.runDelayed(500, (Function0) new SplashLambda(splashActivity, 1));
                return;
            default:
                Log.d("TAG", "onFinish GDPR: ");
                SplashActivity splashActivity2 = this.activity;
                splashActivity2.isGdprTimeOver = true;
                splashActivity2.startProgress();
                return;
        }
    }

    private final void onSplashTick(long millisUntilFinished) {
    }

    private final void onGdprTick(long millisUntilFinished) {
    }
}
