/*
 * Runs the first-launch onboarding screen: onCreate shows the layout, logs two analytics events
 * and hands an OnBoardCoroutine to C_2.k, and proceed() is the exit path. proceed() marks
 * onboarding as finished app-wide, then either shows an onboarding interstitial through
 * interstitialAd or simply closes the screen, depending on the lazily read showOnboarding flag.
 * The same flag decides whether the back key closes only this screen or the whole task. Both Lazy
 * fields are built on first getValue and then reused, so binding and showOnboarding always refer
 * to one object per activity.
 */
package com.ixleno.newvoicechanger.Activities.Onboard;

import A7.C_2;

import ads.InterstitialAdManager;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.V_2;

import base.BaseActivity;

import callbacks.AdCallback;

import com.ixleno.newvoicechanger.Ads.App;

import databinding.ActivityOnboardBinding;

import helper.AppHelper;

import kotlin.Lazy;
import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.KProperty;

import lazyinit.LazyUtils;

import onboard.AdPlacement;
import onboard.OnBoardCoroutine;
import onboard.OnBoardInitializer;

import p7.k_2;
import p7.v_2;

import prefs.BooleanPreference;

import utils.AppUtils;

public final class OnBoardActivity extends BaseActivity {
    public static final KProperty[] $$delegatedProperties;
    /**
     * Stays null until assigned elsewhere; proceed() checks it before use.
     */
    public InterstitialAdManager interstitialAd;

    public final Lazy binding = LazyUtils.lazy(new OnBoardInitializer(this, 0));
    /**
     * Backed by the shared app preferences under the key "ONBOARD_SCREEN", and reads as true when
     * nothing has been stored yet.
     */
    public final BooleanPreference onboardScreenPref;
    public final Lazy showOnboarding;

    // Property reference used by the "onboard" preference delegate
    static {
        k_2 onboardProperty = new k_2(OnBoardActivity.class, "onboard", "getOnboard()Z");
        v_2.a.getClass();
        $$delegatedProperties = new KProperty[]{onboardProperty};
    }

    public OnBoardActivity() {
        App.Companion.getClass();
        SharedPreferences shared_preference_name = AppHelper.getPreferences();
        Boolean valueOf = Boolean.valueOf(true);
        onboardScreenPref = new BooleanPreference(shared_preference_name,"ONBOARD_SCREEN", valueOf);
        showOnboarding = LazyUtils.lazy(new OnBoardInitializer(this, 1));
    }

    /**
     * Sets App.onboardFinished before branching, so the flag is set even if nothing else happens.
     * If showOnboarding is true but interstitialAd is still null, the activity neither finishes
     * nor moves on from this call. The AdCallback receives this activity, so any navigation after
     * the ad runs from that callback.
     */
    public final void proceed() {
        App.Companion.getClass();
        App.onboardFinished = true;
        if (((Boolean) showOnboarding.getValue()).booleanValue()) {
            InterstitialAdManager interstitialAdManager2 = this.interstitialAd;
            if (interstitialAdManager2 != null) {
                AdCallback callBack = new AdCallback(13, this);
                interstitialAdManager2.show(AdPlacement.INTERSTITIAL_ONBOARD, callBack);
            }
        } else {
            finish();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Lazy lazy2 = this.binding;
        // Reading the binding here creates it, and later reads in this method reuse that same
        // instance.
        setContentView(((ActivityOnboardBinding) lazy2.getValue()).root);
        // light status bar
        getWindow().getDecorView().setSystemUiVisibility(8192);
        ConstraintLayout root = ((ActivityOnboardBinding) lazy2.getValue()).root;
        Intrinsics.checkNotNullExpressionValue(root, "getRoot(...)");
        ConstraintLayout view = ((ActivityOnboardBinding) lazy2.getValue()).root;
        Intrinsics.checkNotNullExpressionValue(view, "getRoot(...)");
        // The same root view is passed as both arguments, so the insets are both measured on and
        // applied to the whole layout.
        AppUtils.applyWindowInsets(this, root, view);
        App.Companion.getClass();
        AppHelper.logEvent("onboarding_scrn", "onboarding_scrn");
        AppHelper.logEvent("onbordng_opn", "onbordng_opn");
        C_2.k(V_2.g(this), null, new OnBoardCoroutine(this, null), 3);
    }

    @Override
    public final boolean onKeyDown(int i, KeyEvent event) {
        // back key
        if (i == 4) {
            finish();
            // When showOnboarding is true, finishAffinity() also closes every activity below this
            // one in the task, so back leaves the app rather than going to a previous screen.
            if (((Boolean) this.showOnboarding.getValue()).booleanValue()) {
                App.Companion.getClass();
                AppHelper.logEvent("app_exit", "app_exit");
                finishAffinity();
            }
        }
        return false;
    }
}
