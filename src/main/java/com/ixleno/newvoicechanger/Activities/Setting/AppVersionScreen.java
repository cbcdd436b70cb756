/*
 * Shows an app-version page with four buttons (home, share, rate us, close) and prints a fixed
 * version string into versionText. Each button gets its own AppVersionAction, which receives this
 * activity, and the actions are told apart by the integer passed to the constructor; index 0 is
 * the one that builds the binding. A VersionCheckCoroutine is started only when AppUtils.isOnline
 * reports a connection, so nothing version-related happens offline.
 */
package com.ixleno.newvoicechanger.Activities.Setting;

import A7.C_2;
import A7.K_2;

import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import base.BaseActivity;

import databinding.ActivityAppVersionBinding;

import kotlin.Lazy;
import kotlin.jvm.internal.Intrinsics;

import lazyinit.LazyUtils;

import setting.AppVersionAction;
import setting.VersionCheckCoroutine;

import utils.AppUtils;

public final class AppVersionScreen extends BaseActivity {
    /**
     * The same AppVersionAction class also serves as the four click actions; here index 0 produces
     * the binding.
     */
    public final Lazy binding = LazyUtils.lazy(new AppVersionAction(this, 0));

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Lazy lazy2 = this.binding;
        setContentView(((ActivityAppVersionBinding) lazy2.getValue()).root);
        // light status bar
        getWindow().getDecorView().setSystemUiVisibility(8192);
        ConstraintLayout root = ((ActivityAppVersionBinding) lazy2.getValue()).root;
        Intrinsics.checkNotNullExpressionValue(root, "getRoot(...)");
        ConstraintLayout view = ((ActivityAppVersionBinding) lazy2.getValue()).root;
        Intrinsics.checkNotNullExpressionValue(view, "getRoot(...)");
        // The root view is passed as both arguments, so the insets are measured on and applied to
        // the full layout.
        AppUtils.applyWindowInsets(this, root, view);
        ActivityAppVersionBinding viewBind = ((ActivityAppVersionBinding) lazy2.getValue());
        viewBind.versionText.setText("1.0.30");
        LinearLayout home = viewBind.home;
        Intrinsics.checkNotNullExpressionValue(home, "home");
        // Each click listener receives a 1000 ms interval argument, and every button uses the same
        // value.
        AppUtils.setOnSafeClickListener(home, 1000L, new AppVersionAction(this, 1));
        LinearLayout share = viewBind.share;
        Intrinsics.checkNotNullExpressionValue(share, "share");
        AppUtils.setOnSafeClickListener(share, 1000L, new AppVersionAction(this, 2));
        LinearLayout rateUs = viewBind.rateUs;
        Intrinsics.checkNotNullExpressionValue(rateUs, "rateUs");
        AppUtils.setOnSafeClickListener(rateUs, 1000L, new AppVersionAction(this, 3));
        AppCompatImageView cross = viewBind.cross;
        Intrinsics.checkNotNullExpressionValue(cross, "cross");
        AppUtils.setOnSafeClickListener(cross, 1000L, new AppVersionAction(this, 4));
        // The coroutine is handed to C_2.k with a scope from C_2.a(K_2.b), not from this activity,
        // so it does not depend on the activity's lifecycle scope.
        if (AppUtils.isOnline(this)) {
            C_2.k(C_2.a(K_2.b), null, new VersionCheckCoroutine(this, null), 3);
        }
    }

    @Override
    public final boolean onKeyDown(int keyCode , KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        // Returning false leaves the back event unconsumed after finish() has been requested.
        return false;
    }
}
