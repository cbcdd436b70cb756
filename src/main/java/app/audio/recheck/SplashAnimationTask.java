/*
 * Coroutine body that starts the splash screen's three progress animations together and returns
 * without suspending. Each ValueAnimator runs 1500 ms with linear timing and reports frames to a
 * SplashAnimationListener tagged 0, 1 or 2. Only the third, which runs downward from 1.0 to 0.55,
 * also gets an AnimatorAdapter with kind 4.
 */
package app.audio.recheck;

import android.animation.ValueAnimator;
import android.view.animation.LinearInterpolator;

import com.example.newvoicechanger.Activities.SplashActivity;

import animation.AnimatorAdapter;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class SplashAnimationTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final SplashActivity activity;

    public SplashAnimationTask(SplashActivity activity, Continuation continuation) {
        super(2, continuation);
        this.activity = activity;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        // Builds a fresh task bound to the same activity for each coroutine start; the incoming
        // value is not used.
        return new SplashAnimationTask(activity, completion);
    }

    @Override
    public final Object invoke(Object o, Object o2) {
        return ((SplashAnimationTask)create((CoroutineScope)o, (Continuation)o2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // The suspension marker is fetched but never returned, since nothing here suspends.
        // throwOnFailure rethrows if the coroutine was resumed with a failure.
        IntrinsicsKt.getCOROUTINE_SUSPENDED();
        ResultKt.throwOnFailure(result);
        SplashActivity activity = this.activity;
        ValueAnimator firstAnimator = ValueAnimator.ofFloat(0.0F, 0.3F);
        firstAnimator.setDuration(1500L);
        firstAnimator.setInterpolator(new LinearInterpolator());
        firstAnimator.addUpdateListener(new SplashAnimationListener(activity, 0));
        firstAnimator.start();
        ValueAnimator secondAnimator = ValueAnimator.ofFloat(0.0F, 0.45F);
        secondAnimator.setDuration(1500L);
        secondAnimator.setInterpolator(new LinearInterpolator());
        secondAnimator.addUpdateListener(new SplashAnimationListener(activity, 1));
        secondAnimator.start();
        ValueAnimator thirdAnimator = ValueAnimator.ofFloat(1.0F, 0.55F);
        thirdAnimator.setDuration(1500L);
        thirdAnimator.setInterpolator(new LinearInterpolator());
        thirdAnimator.addUpdateListener(new SplashAnimationListener(activity, 2));
        thirdAnimator.start();
        // Only the third animator gets this extra listener. All three share a duration and start
        // together, so it follows the end of the whole set.
        thirdAnimator.addListener(new AnimatorAdapter(activity, 4));
        return Unit.INSTANCE;
    }
}
