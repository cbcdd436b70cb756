/*
 * Hosts the "try a voice effect" screen: onCreate logs two screen-open events and hands a
 * SelectEffectCoroutine to C_2.k, and that coroutine receives this activity. The binding, the
 * effect list and its adapter are Lazy fields, so each is created on first access and then shared.
 * The back key logs an exit event and closes the whole task, not only this screen.
 */
package com.ixleno.newvoicechanger.Activities.SelectEffect;

import A7.C_2;

import android.os.Bundle;
import android.view.KeyEvent;

import androidx.lifecycle.V_2;

import base.BaseActivity;

import com.ixleno.newvoicechanger.Ads.App;

import databinding.ActivitySelectEffectBinding;

import helper.AppHelper;

import kotlin.Lazy;

import lazyinit.LazyUtils;

import selecteffect.SelectEffectCoroutine;
import selecteffect.SelectEffectInitializer;

public final class SelectEffectActivity extends BaseActivity {
    public static final int $stable = 0;

    /**
     * getBinding() is the accessor for this Lazy field, so each caller gets the one cached
     * binding.
     */
    public final Lazy voiceEffectBinding = LazyUtils.lazy(new SelectEffectInitializer(this, 0));

    public final ActivitySelectEffectBinding getBinding() {
        return (ActivitySelectEffectBinding) this.voiceEffectBinding.getValue();
    }

    /**
     * The effect list and the adapter are separate Lazy values, so they can be created in either
     * order depending on which is read first.
     */
    public final Lazy effectListHolder = LazyUtils.lazy(new SelectEffectInitializer(this, 2));
    public final Lazy effectAdapterHolder = LazyUtils.lazy(new SelectEffectInitializer(this, 1));

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.Companion.getClass();
        AppHelper.logEvent("try_voice_effect_screen", "try_voice_effect_screen");
        AppHelper.logEvent("tryvoice_scrnOpn", "tryvoice_scrnOpn");
        C_2.k(V_2.g(this), null, new SelectEffectCoroutine(this, null), 3);
    }

    @Override
    public final boolean onKeyDown(int i, KeyEvent event) {
        // back key
        if (i == 4) {
            App.Companion.getClass();
            AppHelper.logEvent("ExtFrom_tryvoiceScren", "ExtFrom_tryvoiceScren");
            // finishAffinity() after finish() also closes the activities below this one, so back
            // from here leaves the app.
            finish();
            finishAffinity();
        }
        return false;
    }
}
