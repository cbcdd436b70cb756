/*
 * Shows the subscription purchase screen and decides where the app goes after it. onCreate applies
 * window insets and starts BillingInitTask for the shared BillingHelper. It shows a toast if there
 * is no network, fills in the plan prices and the policy link, and wires the buttons to listener
 * objects that pick their action by selector. startPurchase gives the shared helper this activity,
 * the chosen subscription id and this screen as its purchase listener, then hands a
 * BillingStateListener to the billing client. When the screen was launched at start,
 * openNextScreen sends a first-time returning user to SelectEffectActivity once and sends everyone
 * else to MainActivity. Two boolean preferences keep this state.
 */
package com.ixleno.newvoicechanger.Activities;

import A7.C_2;
import A7.K_2;

import helpers.BooleanPreference;

import G3.m;

import billing.BillingHelper;
import billing.BillingInitTask;
import billing.PurchaseListener;

import utils.AppUtils;
import utils.IconAnimator;

import J.p_2;

import screens.BaseActivity;
import screens.InAppClickListener;
import screens.InAppHandlerInit;
import screens.InAppInit;
import screens.InAppNavListener;
import screens.LinkSpanListener;

import store.BillingHelperProvider;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ixleno.newvoicechanger.Activities.MainScreen.MainActivity;
import com.ixleno.newvoicechanger.Activities.SelectEffect.SelectEffectActivity;

import databinding.InAppBinding;

import d7.i_2;

import h4.g_2;

import listeners.BillingStateListener;

import p7.k_2;

import app.AppHelper;

import w7.e_2;

public final class InAppScreen extends BaseActivity implements PurchaseListener {
    // Property references used as keys by the preference delegates.
    public static final e_2[] DELEGATED_PROPERTIES;
    public final i_2 binding = p_2.m(new InAppInit(this, 0));
    /**
     * This field is public and is read by startPurchase when the purchase starts. Whatever value
     * it holds at that moment is the id passed to BillingHelper.
     */
    public String subscriptionId = "voice_changer_1week_plan";
    public final BooleanPreference subscription;
    public final BooleanPreference firstReturningUser;
    public final i_2 launchedAtStart;
    public final i_2 handler;

    static {
        // The order is fixed: index 0 is the subscription property and index 1 is
        // firstReturningUser. openNextScreen reads and writes through index 1.
        k_2 subscriptionProperty = new k_2(InAppScreen.class, "subscription", "getSubscription()Z");
        DELEGATED_PROPERTIES = new e_2[]{subscriptionProperty, new k_2(InAppScreen.class, "firstReturningUser", "getFirstReturningUser()Z")};
    }

    public InAppScreen() {
        // The keys default to SUBSCRIPTION_DONE false and FIRST_RETURN_USER true. A user with no
        // stored value therefore counts as a first returning user until openNextScreen stores
        // false.
        this.subscription = new BooleanPreference(AppHelper.getPreferences(), "SUBSCRIPTION_DONE", Boolean.FALSE);
        this.firstReturningUser = new BooleanPreference(AppHelper.getPreferences(), "FIRST_RETURN_USER", Boolean.TRUE);
        this.launchedAtStart = p_2.m(new InAppInit(this, 1));
        // The callbacks queued on this handler are cleared before leaving, both in openNextScreen
        // and on back.
        this.handler = p_2.m(InAppHandlerInit.IN_APP_HANDLER);
    }

    /**
     * Static and takes the screen as its argument. With no network it only shows the localised
     * toast. Otherwise it sets activity, subsId and purchaseListener on the shared helper before
     * touching the client. It builds the client only while the helper's client is null, so later
     * calls reuse the same client.
     */
    public static final void startPurchase(InAppScreen f) {
        if (AppUtils.isNetworkAvailable(f)) {
            BillingHelper billingHelper = BillingHelperProvider.getInstance();
            String str = f.subscriptionId;
            billingHelper.activity = f;
            billingHelper.subsId = str;
            billingHelper.purchaseListener = f;
            if (billingHelper.billingClient == null) {
                g_2 pendingParams = new g_2(4);
                m updatesListener = billingHelper.updatesListener;
                // An IllegalArgumentException is thrown when the helper has no updates listener,
                // so a client is never built without one.
                if (updatesListener == null) {
                    throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
                }
                billingHelper.billingClient = updatesListener != null ? new l2.a_2(pendingParams, f, updatesListener) : new l2.a_2(pendingParams, f);
            }
            l2.a_2 billingClient = billingHelper.billingClient;
            if (billingClient != null) {
                // The selector 5 passed to BillingStateListener picks its behaviour, with the
                // helper and this screen as context.
                billingClient.d(new BillingStateListener(billingHelper, 5, f));
            }
        } else {
            String message = AppUtils.getLocalizedString(f, 2132017643);
            Toast toast = AppUtils.currentToast;
            // Any toast stored in AppUtils.currentToast is cancelled before the new one is stored
            // and shown, so repeated taps replace the message instead of queuing more toasts.
            if (toast != null) {
                toast.cancel();
            }
            Toast makeText = Toast.makeText(f, message, 0);
            AppUtils.currentToast = makeText;
            if (makeText != null) {
                makeText.show();
            }
        }
    }

    /**
     * Pending handler work is dropped first so delayed callbacks cannot run after navigation. If
     * the screen was not launched at start it only finishes. Example at launch: the flag is still
     * at its default of true, so SelectEffectActivity opens and the flag is saved as false. The
     * next launch goes to MainActivity.
     */
    public final void openNextScreen() {
        ((Handler) this.handler.getValue()).removeCallbacksAndMessages(null);
        if (((Boolean) this.launchedAtStart.getValue()).booleanValue()) {
            e_2[] properties = DELEGATED_PROPERTIES;
            if (((Boolean) this.firstReturningUser.get(properties[1])).booleanValue()) {
                this.firstReturningUser.set(Boolean.FALSE, properties[1]);
                Intent intent = new Intent(this, SelectEffectActivity.class);
                intent.putExtras(new Bundle());
                startActivity(intent);
            } else {
                Intent intent2 = new Intent(this, MainActivity.class);
                intent2.putExtras(new Bundle());
                startActivity(intent2);
            }
        }
        finish();
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Window window = getWindow();
        Resources resources = getResources();
        window.setStatusBarColor(resources.getColor(2131099678, null));
        i_2 bindingLazy = this.binding;
        setContentView(((InAppBinding) bindingLazy.getValue()).rootView);
        ConstraintLayout constraintLayout = ((InAppBinding) bindingLazy.getValue()).main;
        ScrollView scrollView = ((InAppBinding) bindingLazy.getValue()).rootView;
        AppUtils.applyInsets(this, constraintLayout, scrollView);
        BillingHelper billingHelper = BillingHelperProvider.getInstance();
        C_2.k(C_2.a(K_2.b), null, new BillingInitTask(billingHelper, this, null), 3);
        if (!AppUtils.isNetworkAvailable(this)) {
            String message = AppUtils.getLocalizedString(this, 2132017643);
            Toast toast = AppUtils.currentToast;
            if (toast != null) {
                toast.cancel();
            }
            Toast makeText = Toast.makeText(this, message, 0);
            AppUtils.currentToast = makeText;
            if (makeText != null) {
                makeText.show();
            }
        }
        InAppBinding inAppBinding = (InAppBinding) bindingLazy.getValue();
        TextView textView = inAppBinding.goPremium;
        // goPremium and continueAds start hidden and only continueBtn is shown. The hidden two
        // still get click handlers further down.
        AppUtils.hide(textView);
        TextView textView2 = inAppBinding.continueAds;
        AppUtils.hide(textView2);
        TextView textView3 = inAppBinding.continueBtn;
        AppUtils.show(textView3);
        // A TextView marquee scrolls only while the view is selected, which is why several labels
        // here call setSelected(true).
        inAppBinding.marqueeText.setSelected(true);
        TextView textView4 = ((InAppBinding) bindingLazy.getValue()).policyText;
        textView4.setClickable(true);
        // LinkMovementMethod is what sends taps on the policy text to the clickable span set
        // below.
        textView4.setMovementMethod(LinkMovementMethod.getInstance());
        String string = getString(2132017772);
        SpannableString spannableString2 = new SpannableString(string);
        // The whole policy string becomes one clickable span with a matching colour span. Flag 33
        // is SPAN_EXCLUSIVE_EXCLUSIVE, so text typed at either edge would not extend the spans.
        spannableString2.setSpan(new LinkSpanListener(this, textView4), 0, string.length(), 33);
        spannableString2.setSpan(new ForegroundColorSpan(textView4.getResources().getColor(2131099678, null)), 0, string.length(), 33);
        textView4.setText(spannableString2);
        // The three price labels are copied from static strings once, when onCreate runs. They
        // show whatever values those fields held at that moment.
        String str = com.bumptech.glide.d_2.e;
        inAppBinding.weeklyPrice.setText(str);
        String str2 = com.bumptech.glide.d_2.d;
        inAppBinding.secondPlanPrice.setText(str2);
        String str3 = com.bumptech.glide.d_2.c;
        inAppBinding.thirdPlanPrice.setText(str3);
        textView3.setSelected(true);
        TextView textView5 = inAppBinding.goPremium;
        textView5.setSelected(true);
        textView2.setSelected(true);
        AppCompatImageView appCompatImageView = inAppBinding.mainIcon;
        new Handler(Looper.getMainLooper()).post(new IconAnimator(appCompatImageView));
        // The continue label is built as the first localised text, a space, the weekly price
        // string, then the second localised text in parentheses.
        textView3.setText(AppUtils.getLocalizedString(this, 2132017281) + " " + com.bumptech.glide.d_2.e + " (" + AppUtils.getLocalizedString(this, 2132017828) + ")");
        long clickDelay = 1000L;
        // Clicks are debounced by 1000 ms. InAppInit selectors 2 and 3 handle continue and
        // go-premium. InAppClickListener selectors 0 to 2 handle the three plan tiles, and
        // InAppNavListener 0 and 1 handle close and continue-with-ads.
        AppUtils.setOnDebouncedClick(textView3, clickDelay, new InAppInit(this, 2));
        AppUtils.setOnDebouncedClick(textView5, clickDelay, new InAppInit(this, 3));
        inAppBinding.firstPlan.setOnClickListener(new InAppClickListener(this, inAppBinding, 0));
        inAppBinding.secondPlan.setOnClickListener(new InAppClickListener(this, inAppBinding, 1));
        inAppBinding.thirdPlan.setOnClickListener(new InAppClickListener(this, inAppBinding, 2));
        inAppBinding.closeButton.setOnClickListener(new InAppNavListener(this, 0));
        textView2.setOnClickListener(new InAppNavListener(this, 1));
        // This event is logged every time onCreate runs, including when the activity is recreated.
        AppHelper.logEvent("in_app_purchase", "in_app_purchase");
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // On back the handler queue is cleared and the screen finishes. If it was launched at
        // start, finishAffinity also closes the activities below it in the task, so back leaves
        // the app. The method returns false for every key.
        if (keyCode == 4) {
            ((Handler) this.handler.getValue()).removeCallbacksAndMessages(null);
            finish();
            if (((Boolean) this.launchedAtStart.getValue()).booleanValue()) {
                finishAffinity();
            }
        }
        return false;
    }
}
