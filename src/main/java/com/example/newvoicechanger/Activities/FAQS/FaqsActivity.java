/*
 * Shows a fixed list of questions and answers in an expandable list. onCreate enables edge-to-edge
 * drawing and applies system bar padding. It then fills the lazily created faqItems list with ten
 * entries, each a question string paired with a one-element answer list, all fetched by resource
 * id through getActivityString. The filled list is handed to FaqExpandableAdapter, so entries
 * appear in the order they are added.
 */
package com.example.newvoicechanger.Activities.FAQS;


import kotlin.LazyKt;

import app.databinding.FaqsBinding;

import app.audio.recheck.LocaleBaseActivity;

import kotlin.collections.CollectionsKt;

import app.ui.events.ClickHandler;

import app.util2.AppUtilsKt;

import faq.FaqExpandableAdapter;

import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ExpandableListView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.core.view.WindowCompat;

import com.google.android.material.appbar.AppBarLayout;

import model.FaqItem;

import kotlin.Lazy;

import java.util.ArrayList;


public final class FaqsActivity extends LocaleBaseActivity {

    /**
     * Inflation waits until getBinding is first called in onCreate, when the activity already has
     * a layout inflater.
     */
    private final Lazy binding = LazyKt.lazy(() -> FaqsBinding.inflate(getLayoutInflater()));
    /**
     * Starts empty and is created on first access; onCreate is what fills it.
     */
    public final Lazy faqItems = LazyKt.lazy(() -> new ArrayList<FaqItem>());

    public final FaqsBinding getBinding() { return (FaqsBinding)this.binding.getValue(); }

    public final ArrayList<FaqItem> getFaqItems() {
        return (ArrayList<FaqItem>) (this.faqItems.getValue());
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Edge-to-edge system bars: content draws behind them.
        WindowCompat.setDecorFitsSystemWindows(this.getWindow(), false);
        this.setContentView(this.getBinding().root);
        this.setSupportActionBar(this.getBinding().toolbar);

        final AppBarLayout appBarLayout = this.getBinding().appBarLayout;
        ConstraintLayout root = this.getBinding().root;
        // Since the decor no longer fits system windows, this padding keeps the app bar and
        // content clear of the system bars.
        AppUtilsKt.applySystemBarPadding(this, appBarLayout, root);

        FaqsBinding faqsBinding = this.getBinding();
        // Each FaqItem pairs one question string with a one-element list holding its answer
        // string.
        this.getFaqItems().add((new FaqItem(AppUtilsKt.getActivityString(this, 2132017399), CollectionsKt.listOf(AppUtilsKt.getActivityString(this, 2132017402)))));
        this.getFaqItems().add((new FaqItem(AppUtilsKt.getActivityString(this, 2132017403), CollectionsKt.listOf(AppUtilsKt.getActivityString(this, 2132017404)))));
        this.getFaqItems().add((new FaqItem(AppUtilsKt.getActivityString(this, 2132017405), CollectionsKt.listOf(AppUtilsKt.getActivityString(this, 2132017406)))));
        this.getFaqItems().add((new FaqItem(AppUtilsKt.getActivityString(this, 2132017407), CollectionsKt.listOf(AppUtilsKt.getActivityString(this, 2132017408)))));
        this.getFaqItems().add((new FaqItem(AppUtilsKt.getActivityString(this, 2132017409), CollectionsKt.listOf(AppUtilsKt.getActivityString(this, 2132017410)))));
        this.getFaqItems().add((new FaqItem(AppUtilsKt.getActivityString(this, 2132017411), CollectionsKt.listOf(AppUtilsKt.getActivityString(this, 2132017412)))));
        this.getFaqItems().add((new FaqItem(AppUtilsKt.getActivityString(this, 2132017413), CollectionsKt.listOf(AppUtilsKt.getActivityString(this, 2132017414)))));
        this.getFaqItems().add((new FaqItem(AppUtilsKt.getActivityString(this, 2132017415), CollectionsKt.listOf(AppUtilsKt.getActivityString(this, 2132017416)))));
        this.getFaqItems().add((new FaqItem(AppUtilsKt.getActivityString(this, 2132017417), CollectionsKt.listOf(AppUtilsKt.getActivityString(this, 2132017418)))));
        // This entry is added last and so shows last, even though its ids are numerically lower
        // than those of the entries above.
        this.getFaqItems().add((new FaqItem(AppUtilsKt.getActivityString(this, 2132017400), CollectionsKt.listOf(AppUtilsKt.getActivityString(this, 2132017401)))));
        ExpandableListView faqList = faqsBinding.faqList;
        // The adapter gets the list only after all ten entries are in; anything added later would
        // require notifying the adapter.
        FaqExpandableAdapter adapter = new FaqExpandableAdapter(this, this.getFaqItems());
        faqList.setAdapter(adapter);
        this.getBinding().toolbar.setNavigationOnClickListener(new ClickHandler(this, 16));
    }

}
