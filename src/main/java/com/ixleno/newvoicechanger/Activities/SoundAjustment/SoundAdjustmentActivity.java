/*
 * Sets up the sound-adjustment screen: it inflates the binding lazily, shows the layout, installs
 * the toolbar and applies window insets. The toolbar's navigation icon is wired to
 * IntClickListener with code 21, which receives this activity. No other behaviour is defined here,
 * so the rest of the screen's logic lives in the layout and in the classes it references.
 */
package com.ixleno.newvoicechanger.Activities.SoundAjustment;

import android.os.Bundle;

import androidx.constraintlayout.widget.ConstraintLayout;

import base.BaseActivity;

import com.google.android.material.appbar.AppBarLayout;

import databinding.ActivitySoundAdjustmentBinding;

import initializers.SoundAdjustmentInitializer;

import kotlin.Lazy;
import kotlin.jvm.internal.Intrinsics;

import lazyinit.LazyUtils;

import listeners.IntClickListener;

import utils.AppUtils;

public final class SoundAdjustmentActivity extends BaseActivity {
    public static final int $stable = 0;
    /**
     * The binding is created on the first getValue and then reused by every later access in
     * onCreate.
     */
    public final Lazy binding = LazyUtils.lazy(new SoundAdjustmentInitializer(13, this));

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Lazy lazy2 = this.binding;
        setContentView(((ActivitySoundAdjustmentBinding) lazy2.getValue()).root);
        setToolbar(((ActivitySoundAdjustmentBinding) lazy2.getValue()).toolbar);
        AppBarLayout appBarLayout = ((ActivitySoundAdjustmentBinding) lazy2.getValue()).appBarLayout;
        Intrinsics.checkNotNullExpressionValue(appBarLayout, "appBarLayout");
        ConstraintLayout root = ((ActivitySoundAdjustmentBinding) lazy2.getValue()).root;
        Intrinsics.checkNotNullExpressionValue(root, "getRoot(...)");
        // Insets are measured on the app bar and applied to the root, unlike the screens that pass
        // the root twice.
        AppUtils.applyWindowInsets(this, appBarLayout, root);
        ((ActivitySoundAdjustmentBinding) lazy2.getValue()).toolbar.setNavigationOnClickListener(new IntClickListener(21, this));
    }
}
