/*
 * Runs the home screen. It lays out three tiles in a two-column grid, attaches debounced click
 * handlers to the record, setting and pro views, and asks for notification permission on Android
 * 13 and later. It then starts coroutines that load home content and observe pro status. Two
 * SharedPreferences-backed delegates hold the last execution time and whether a subscription is
 * done; the latter decides in onResume whether the pro button shows. onResume also consumes
 * one-shot flags: reviewPending starts a Play in-app review request through the review service's
 * connection, and adPending reloads the shared ad manager. Back shows an exit ad when exitPending
 * is set, or else opens ExitScreen.
 */
package com.ixleno.newvoicechanger.Activities.MainScreen;

import coroutines.CoroutineLauncher;
import coroutines.StringUtils;

import prefs.PreferenceDelegate;
import prefs.ReviewListener;

import playcore.PlayLogger;
import playcore.ReviewConnection;

import utils.AppUtils;
import utils.ProButtonAnimator;

import lazy.LazyUtils;

import databinding.MainBinding;

import base.BaseActivity;

import adtools.AdListener;

import ads.AppAdsManager;

import review.ReviewService;
import review.ReviewTask;

import reviewerrors.ReviewErrors;

import reviewmodel.ReviewException;

import tasks.PendingTask;

import compat.PermissionCompat;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.KeyEvent;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.U_2;
import androidx.lifecycle.V_2;
import androidx.recyclerview.widget.B_2;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixleno.newvoicechanger.Activities.ExitScreen;
import com.ixleno.newvoicechanger.Ads.App;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.measurement.T_2;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;

import core.LazyValue;

import homescreen.MainDelegates;

import result.ResultLauncher;

import mainscreen.ClickAction;
import mainscreen.ExitCallback;
import mainscreen.LoadHomeCoroutine;
import mainscreen.MainFactories;
import mainscreen.ObserveProCoroutine;
import mainscreen.CheckReviewCoroutine;
import mainscreen.CheckSubscriptionCoroutine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import refs.MutablePropRef;
import refs.PropRef;

import helpers.AppHelper;

import reflect.PropertyMeta;

import homemodel.HomeItem;

import homeadapter.HomeAdapter;

public final class MainActivity extends BaseActivity {

    /**
     * One-shot: when set, the next onResume clears it and calls App.adsManager.load().
     */
    public boolean adPending;
    public int pendingCount;
    public com.google.android.play.core.appupdate.a_2 appUpdateManager;

    public AdListener updateListener;
    public AdListener exitListener;
    public final LazyValue bindingLazy = LazyUtils.lazy(new ClickAction(this, 0));

    public final PreferenceDelegate lastExecutionTime;
    /**
     * One-shot: when set, the next onResume clears it and requests an in-app review unless
     * REVIEW_DIALOG is already true.
     */
    public boolean reviewPending;
    public final LazyValue adapterLazy = LazyUtils.lazy(new ClickAction(this, 1));

    public final LazyValue itemsLazy = LazyUtils.lazy(MainFactories.items);

    public final LazyValue subscriptionLazy = LazyUtils.lazy(MainFactories.subscription);
    public final LazyValue proLazy = LazyUtils.lazy(MainFactories.pro);
    /**
     * Read with preferenceDelegates[1] in onResume; false, which is also the default, keeps the
     * pro button visible.
     */
    public final PreferenceDelegate subscriptionDone;
    public final ResultLauncher permissionLauncher = (ResultLauncher) u(new U_2(1), new androidx.media3.exoplayer.trackselection.b_2(18, this));
    /**
     * Static, so one flag is shared by every instance; Back clears it before showing the exit ad,
     * so each time it is set yields at most one ad.
     */
    public static boolean exitPending;
    /**
     * Instance field set to 101 in the constructor; it tags the notification request so
     * onRequestPermissionsResult can pick out that answer.
     */
    public final int REQUEST_CODE;

    /**
     * Property metadata used as keys for the delegates: index 0 describes updateTime, index 1
     * subscription.
     */
    public static final PropertyMeta[] preferenceDelegates;
    public static final MainDelegates preferenceDelegateHolder;

    static {
        MutablePropRef updateTimeProperty = new MutablePropRef(MainActivity.class, "updateTime", "getUpdateTime()J");
        preferenceDelegates = new PropertyMeta[]{updateTimeProperty, new PropRef(MainActivity.class, "subscription", "getSubscription()Z")};
        preferenceDelegateHolder = new MainDelegates();
    }

    public final MainBinding getBinding() {
        return (MainBinding) this.bindingLazy.getValue();
    }

    public MainActivity() {
        // Both delegates read the app-wide SharedPreferences, with defaults 0L for the time and
        // false for the subscription flag.
        SharedPreferences preferences = AppHelper.getPreferences();
        Long defaultValue = 0L;
        this.lastExecutionTime = new PreferenceDelegate(preferences, "LAST_EXECUTION_TIME", defaultValue);
        SharedPreferences preferences2 = AppHelper.getPreferences();
        Boolean defaultValue2 = Boolean.FALSE;
        this.subscriptionDone = new PreferenceDelegate(preferences2, "SUBSCRIPTION_DONE", defaultValue2);
        REQUEST_CODE = 101;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getBinding().root);
        ConstraintLayout appBarLayout = getBinding().appBarLayout;
        ConstraintLayout root = getBinding().root;
        AppUtils.applyWindowInsets(this, appBarLayout, root);
        // Both analytics events are logged on every onCreate, including when the activity is
        // recreated.
        AppHelper.logEvent("home_screen", "home_screen");
        AppHelper.logEvent("homscrn_opn", "homscrn_opn");
        // The three tiles are appended to the itemsLazy list, and that same list is then handed to
        // the adapter; each HomeItem takes an id and two strings looked up through
        // AppUtils.getString.
        LazyValue items = this.itemsLazy;
        ((ArrayList) items.getValue()).add(new HomeItem(2131232548, AppUtils.getString(this, 2132017774), AppUtils.getString(this, 2132017793)));
        ((ArrayList) items.getValue()).add(new HomeItem(2131232503, AppUtils.getString(this, 2132017470), AppUtils.getString(this, 2132017469)));
        ((ArrayList) items.getValue()).add(new HomeItem(2131232551, AppUtils.getString(this, 2132017820), AppUtils.getString(this, 2132017761)));
        LazyValue adapter = this.adapterLazy;
        ((HomeAdapter) adapter.getValue()).setItems((ArrayList) items.getValue());
        // The grid uses a span count of 2, and the adapter from adapterLazy is attached after the
        // layout manager.
        RecyclerView recyclerView = this.getBinding().recyclerView;
        GridLayoutManager manager = new GridLayoutManager(2);
        manager.K = new B_2(1);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter((HomeAdapter) adapter.getValue());
        MainBinding binding = this.getBinding();
        binding.homeTab.setSelected(true);
        ConstraintLayout btnRecord = binding.btnRecord;
        // Clicks on each view are debounced with a 1000 ms window; ClickAction indices 2, 3 and 4
        // choose the actions, while 0 and 1 built the binding and adapter.
        AppUtils.setDebouncedClickListener(btnRecord, 1000L, new ClickAction(this, 2));

        AppCompatImageView btnSetting = binding.btnSetting;
        AppUtils.setDebouncedClickListener(btnSetting, 1000L, new ClickAction(this, 3));

        // The animator is posted to the main looper, so it runs on a later main-thread turn, after
        // onCreate returns.
        AppCompatImageView pro = binding.pro;
        (new Handler(Looper.getMainLooper())).post(new ProButtonAnimator(pro));
        AppUtils.setDebouncedClickListener(pro, 1000L, new ClickAction(this, 4));

        // Notification permission is only requested on Android 13 and above
        if (Build.VERSION.SDK_INT >= 33
                && PermissionCompat.check(this, "android.permission.POST_NOTIFICATIONS") != PackageManager.PERMISSION_GRANTED) {
            androidx.core.app.e_2.e(this, new String[]{"android.permission.POST_NOTIFICATIONS"}, REQUEST_CODE);
        }
        // Launched on every onCreate; onResume adds its own review and subscription checks each
        // time the screen returns.
        CoroutineLauncher.launch(V_2.g(this), null, new LoadHomeCoroutine(this, null), 3);
        CoroutineLauncher.launch(V_2.g(this), null, new ObserveProCoroutine(this, null), 3);
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back key
        if (keyCode == 4) {
            // Set before either branch, so App.exitFromHome records that Back came from home
            // whether the ad or ExitScreen follows.
            App.exitFromHome = true;
            if (exitPending) {
                exitPending = false;
                AdListener listener = this.exitListener;
                // If no exitListener has been assigned, the flag is still cleared and this Back
                // press shows nothing.
                if (listener != null) {
                    ExitCallback callback = new ExitCallback(this, 4);
                    listener.showAd(MainFactories.exitPlacement, callback);
                }
            } else {
                AppHelper.logEvent("extHom_NoActon", "extHom_NoActon");
                Intent intent = new Intent(this, ExitScreen.class);
                intent.putExtras(new Bundle());
                this.startActivity(intent);
            }
        }

        // The activity is not finished here, and returning false reports the key as unhandled.
        return false;
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CODE) {
            // An empty grantResults array, as when the request is interrupted, is logged as
            // denied.
            if (grantResults.length != 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Log.d("GamingHomeScreen", "Notification permission granted");
            } else {
                Log.d("GamingHomeScreen", "Notification permission denied");
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (this.reviewPending) {
            this.reviewPending = false;
            PropertyMeta[] properties = AppUtils.properties;
            SharedPreferences preferences = AppHelper.getPreferences();
            Boolean defaultValue = Boolean.FALSE;
            PreferenceDelegate reviewDialogPref = new PreferenceDelegate(preferences, "REVIEW_DIALOG", defaultValue);

            Context applicationContext = getApplicationContext();
            // Falls back to the activity itself when getApplicationContext returns null.
            Context context = applicationContext == null ? this : applicationContext;
            ReviewService service = new ReviewService(context);
            com.google.android.play.core.review.b_2 reviewManager = new com.google.android.play.core.review.b_2(service);

            // Only ask for an in-app review while the dialog has not been shown yet
            if (!(Boolean) reviewDialogPref.getValue(AppUtils.properties[0])) {
                Object[] args = new Object[1];
                ReviewService reviewService = reviewManager.a;
                PlayLogger logger = ReviewService.logger;
                args[0] = reviewService.packageName;
                logger.info("requestInAppReview (%s)", args);
                PendingTask task;
                // Without a connection to the Play Store service the request fails at once. The
                // task is created already failed, with a ReviewException whose status code and
                // error key are -1. The message gains a description only if ReviewErrors has an
                // entry for key -1.
                if (reviewService.connection == null) {
                    Object[] noArgs = new Object[0];
                    if (Log.isLoggable("PlayCore", 6)) {
                        Log.e("PlayCore",
                                PlayLogger.format(logger.tag, "Play Store app is either not installed or not the official version", noArgs));
                    }
                    Locale locale = Locale.getDefault();
                    Integer errorCode = -1;
                    HashMap errorNames = ReviewErrors.errorNames;
                    Integer errorKey = -1;
                    String message = String.format(locale, "Review Error(%d): %s", errorCode,
                            !errorNames.containsKey(errorKey) ? ""
                            : StringUtils.concat((String) errorNames.get(errorKey),
                            " (https://developer.android.com/reference/com/google/android/play/core/review/model/ReviewErrorCode.html#",
                            (String) ReviewErrors.errorAnchors.get(errorKey), ")"));
                    Status status = new Status(-1, message, null, null);
                    task = Tasks.d(new ReviewException(status));
                } else {
                    // Otherwise the source is added to the connection's pending list under its
                    // lock, with a listener built from the connection and source. connectionCount
                    // is then incremented; a previous count above zero only logs that the service
                    // is already connected.
                    TaskCompletionSource source = new TaskCompletionSource<>();
                    ReviewConnection connection = reviewService.connection;
                    ReviewTask request = new ReviewTask(reviewService, source, source, 0);
                    synchronized (connection.lock) {
                        connection.pendingSources.add(source);
                        source.a.addListener(new T_2(connection, 2, source));
                    }
                    synchronized (connection.lock) {
                        if (connection.connectionCount.getAndIncrement() > 0) {
                            PlayLogger connectionLogger = connection.logger;
                            Object[] noArgs = new Object[0];
                            if (Log.isLoggable("PlayCore", 3)) {
                                Log.d("PlayCore", PlayLogger.format(connectionLogger.tag, "Already connected to the service.", noArgs));
                            }
                        }
                    }
                    // The bind work is posted to the connection's handler, so the caller receives
                    // the source's task before it completes.
                    ReviewTask bindTask = new ReviewTask(connection, source, request, 1);
                    connection.getHandler().post(bindTask);
                    task = source.a;
                }
                // The failed task and the pending task both get the same ReviewListener, which
                // receives the manager, this activity and the REVIEW_DIALOG delegate.
                task.addListener(new ReviewListener(reviewManager, this, reviewDialogPref, 6));
            }
        }
        // These run on every resume, whether or not the review branch ran.
        CoroutineLauncher.launch(V_2.g(this), null, new CheckReviewCoroutine(2, null), 3);
        CoroutineLauncher.launch(V_2.g(this), null, new CheckSubscriptionCoroutine(2, null), 3);

        // Visibility is recomputed on each resume, so a subscription completed elsewhere hides the
        // pro button when the user comes back.
        PropertyMeta subscriptionProperty = preferenceDelegates[1];
        if (!(Boolean) subscriptionDone.getValue(subscriptionProperty)) {
            AppCompatImageView pro = getBinding().pro;
            AppUtils.show(pro);
        } else {
            AppCompatImageView pro = getBinding().pro;
            AppUtils.hide(pro);
        }

        // Cleared before loading, so each time the flag is set causes one reload.
        if (this.adPending) {
            this.adPending = false;
            AppAdsManager adsManager = App.adsManager;
            if (adsManager != null) {
                adsManager.load();
            }
        }
    }
}
