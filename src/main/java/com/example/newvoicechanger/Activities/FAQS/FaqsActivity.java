package com.example.newvoicechanger.Activities.FAQS;

import D3.FaqsLambda;

import J.LazyUtils;

import K3.ActivityFaqsBinding;

import P2.BaseActivity;

import W7.b_2;

import A3.IntClickListener;

import H3.AppUtils;

import V3.FaqsAdapter;

import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ExpandableListView;

import androidx.constraintlayout.widget.ConstraintLayout;

import c3.FaqItemsFactory;
import c3.GroupCollapseListener;
import c3.GroupExpandListener;

import com.google.android.material.appbar.AppBarLayout;

import d3.FaqItem;

import d7.Lazy;

import f.C_2;
import f.D_2;
import f.n_2;
import f.o_2;
import f.p_2;
import f.q_2;
import f.r_2;

import java.util.ArrayList;

import o7.l;

import p7.Intrinsics;

/**
 * Shows a fixed set of question and answer pairs in an expandable list.
 */
public final class FaqsActivity extends BaseActivity {

    /**
     * Lazy, so every getBinding call returns the same binding instance.
     */
    public final Lazy binding = LazyUtils.lazy(new FaqsLambda(5, this));
    public final Lazy faqItems = LazyUtils.lazy(FaqItemsFactory.INSTANCE);

    public final ActivityFaqsBinding getBinding() { return (ActivityFaqsBinding)this.binding.getValue(); }

    /**
     * Returns the list held by this activity's lazy field. onCreate appends to it, once per
     * activity instance.
     */
    public final ArrayList<FaqItem> getFaqItems() {
        return (ArrayList<FaqItem>) (this.faqItems.getValue());
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Edge-to-edge system bars, with the implementation chosen by API level
        l isDarkMode = C_2.d;
        D_2 statusBarStyle = new D_2(0, 0, isDarkMode);
        D_2 navigationBarStyle = new D_2(n_2.a, n_2.b, isDarkMode);
        View decorView = this.getWindow().getDecorView();
        Intrinsics.d(decorView, "window.decorView");
        Resources resources = decorView.getResources();
        Intrinsics.d(resources, "view.resources");
        // Both flags are evaluated on the decor view's resources, so they follow the current
        // configuration.
        boolean statusBarDark = (Boolean) isDarkMode.invoke(resources);
        Resources navigationResources = decorView.getResources();
        Intrinsics.d(navigationResources, "view.resources");
        boolean navigationBarDark = (Boolean) isDarkMode.invoke(navigationResources);
        int sdkInt = Build.VERSION.SDK_INT;
        o_2 edgeToEdge;
        // Checks run from the highest API level down, so each device gets the newest variant it
        // supports: 30+, 29, 28, and a fallback below that.
        if (sdkInt >= 30) {
            edgeToEdge = new r_2();
        } else if (sdkInt >= 29) {
            edgeToEdge = new q_2();
        } else if (sdkInt >= 28) {
            edgeToEdge = new p_2();
        } else {
            edgeToEdge = new o_2();
        }
        Window window = this.getWindow();
        Intrinsics.d(window, "window");
        // The window is set up for edge-to-edge before the content view is attached.
        edgeToEdge.b(statusBarStyle, navigationBarStyle, window, decorView, statusBarDark, navigationBarDark);
        Window currentWindow = this.getWindow();
        Intrinsics.d(currentWindow, "window");
        edgeToEdge.a(currentWindow);
        this.setContentView(this.getBinding().root);
        this.z(this.getBinding().toolbar);

        final AppBarLayout appBarLayout = this.getBinding().appBarLayout;
        Intrinsics.d(appBarLayout, "appBarLayout");
        ConstraintLayout root = this.getBinding().root;
        Intrinsics.d(root, "getRoot(...)");
        AppUtils.setupEdgeToEdge(this, appBarLayout, root);

        ActivityFaqsBinding faqsBinding = this.getBinding();
        // Each item pairs a question resource with an answer resource. The order of these adds is
        // the display order.
        this.getFaqItems().add((new FaqItem(AppUtils.getStringRes(this, 2132017399), b_2.o(AppUtils.getStringRes(this, 2132017402)))));
        this.getFaqItems().add((new FaqItem(AppUtils.getStringRes(this, 2132017403), b_2.o(AppUtils.getStringRes(this, 2132017404)))));
        this.getFaqItems().add((new FaqItem(AppUtils.getStringRes(this, 2132017405), b_2.o(AppUtils.getStringRes(this, 2132017406)))));
        this.getFaqItems().add((new FaqItem(AppUtils.getStringRes(this, 2132017407), b_2.o(AppUtils.getStringRes(this, 2132017408)))));
        this.getFaqItems().add((new FaqItem(AppUtils.getStringRes(this, 2132017409), b_2.o(AppUtils.getStringRes(this, 2132017410)))));
        this.getFaqItems().add((new FaqItem(AppUtils.getStringRes(this, 2132017411), b_2.o(AppUtils.getStringRes(this, 2132017412)))));
        this.getFaqItems().add((new FaqItem(AppUtils.getStringRes(this, 2132017413), b_2.o(AppUtils.getStringRes(this, 2132017414)))));
        this.getFaqItems().add((new FaqItem(AppUtils.getStringRes(this, 2132017415), b_2.o(AppUtils.getStringRes(this, 2132017416)))));
        this.getFaqItems().add((new FaqItem(AppUtils.getStringRes(this, 2132017417), b_2.o(AppUtils.getStringRes(this, 2132017418)))));
        // The display order does not follow the numeric ids: 2132017400 and 2132017401 are added
        // last.
        this.getFaqItems().add((new FaqItem(AppUtils.getStringRes(this, 2132017400), b_2.o(AppUtils.getStringRes(this, 2132017401)))));
        ExpandableListView faqList = faqsBinding.faqList;
        // The adapter is created only after all ten items are in the list.
        FaqsAdapter adapter = new FaqsAdapter(this, this.getFaqItems());
        faqList.setAdapter(adapter);
        faqList.setOnGroupExpandListener(new GroupExpandListener());
        faqList.setOnGroupCollapseListener(new GroupCollapseListener());
        this.getBinding().toolbar.setNavigationOnClickListener(new IntClickListener(13, this));
    }

}
