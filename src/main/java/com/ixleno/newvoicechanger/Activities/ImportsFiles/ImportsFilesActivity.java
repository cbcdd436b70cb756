/*
 * Runs the screen for importing audio files. It builds its view binding lazily and checks the
 * stored permission array. If any permission is missing it requests them; otherwise it either tops
 * up the shared ad manager or starts ad loader coroutines. After that it always starts coroutines
 * that load and observe files and audio. onResume repeats the permission and ad checks when
 * resumeCheckNeeded is set, then swaps the no-permission layout for the progress bar and pager.
 * onPause releases the file controller and the shared audio player, and Back finishes the screen,
 * optionally opening MainActivity first.
 */
package com.ixleno.newvoicechanger.Activities.ImportsFiles;

import coroutines.CoroutineLauncher;

import flowstate.ValueFlow;

import lazy.LazyUtils;

import ads.AppAdsManager;

import databinding.ImportsBinding;

import base.BaseActivity;

import adtools.AdListener;

import strings.StringJoin;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.U_2;
import androidx.lifecycle.V_2;
import androidx.viewpager.widget.ViewPager;

import com.ixleno.newvoicechanger.Activities.MainScreen.MainActivity;
import com.ixleno.newvoicechanger.Ads.App;
import com.google.android.material.appbar.AppBarLayout;

import core.LazyValue;

import flows.FlowHolder;

import importscreen.DefaultValues;
import importscreen.FilesInitializer;
import importscreen.LoadAdsCoroutine;
import importscreen.LoadBannerCoroutine;
import importscreen.LoadFilesCoroutine;
import importscreen.ObserveFilesCoroutine;
import importscreen.ObserveAudioCoroutine;

import result.ResultLauncher;

import filespager.FilesController;
import filespager.FilesPagerAdapter;

import filepicker.FileLauncher;

import audio.AudioPlayer;

import utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

public final class ImportsFilesActivity extends BaseActivity {
    public FilesController filesController;

    public AdListener adsListener;
    public boolean permissionGranted;
    public FileLauncher pickedFilesLauncher;
    public FileLauncher pickedAudioLauncher;
    /**
     * FilesInitializer takes this activity and an index (0 here, 2 for fragmentLazy, 1 for
     * showExitLazy) that selects what it builds; getBinding reads this holder for setContentView
     * and every view lookup.
     */
    public final LazyValue bindingHolder = LazyUtils.lazy(new FilesInitializer(this, 0));
    public final LazyValue fileList = LazyUtils.lazy(DefaultValues.fileList);
    public final LazyValue formatList = LazyUtils.lazy(DefaultValues.formatList);

    public FilesPagerAdapter pagerAdapter;
    public final LazyValue fragmentLazy = LazyUtils.lazy(new FilesInitializer(this, 2));
    public final LazyValue permissionsLazy = LazyUtils.lazy(DefaultValues.permissions);
    /**
     * Stored as a ResultLauncher and given the permission array in onCreate whenever any
     * permission is missing; its second argument is built with index 10 around this activity.
     */
    public final ResultLauncher permissionLauncher = (ResultLauncher) u(new U_2(1), new androidx.media3.exoplayer.trackselection.b_2(10, this));
    /**
     * Holds the Boolean read on Back: true means MainActivity is started before this screen
     * finishes.
     */
    public final LazyValue showExitLazy = LazyUtils.lazy(new FilesInitializer(this, 1));
    /**
     * Gate for onResume: while false, onResume does nothing beyond the superclass call.
     */
    public boolean resumeCheckNeeded;
    public static final int REQUEST_CODE;

    static {
        REQUEST_CODE = 0;
    }

    public final ArrayList getFileList() {
        return (ArrayList) fileList.getValue();
    }

    public final ImportsBinding getBinding() {
        return (ImportsBinding) bindingHolder.getValue();
    }

    public final ArrayList getFormatList() {
        return (ArrayList) formatList.getValue();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getBinding().root);
        AppBarLayout appBarLayout = getBinding().appBarLayout;
        ConstraintLayout root = getBinding().root;
        AppUtils.applyWindowInsets(this, appBarLayout, root);
        z(getBinding().toolbar);
        LazyValue permissions = this.permissionsLazy;
        checkAds:
        {
            // The ad check runs only when every permission in permissionsLazy is granted;
            // otherwise the same array goes to permissionLauncher and no ad work happens in
            // onCreate.
            if (AppUtils.hasPermissions(this, (String[]) permissions.getValue())) {
                // Load the ads again if interstitials or rewards have run out
                AppAdsManager adsManager = App.adsManager;
                FlowHolder interstitialHolder;
                List interstitials;
                // The inner block is entered unless the interstitial list exists and is empty.
                // Example: interstitials [] skips to load(); interstitials [ad] with rewards []
                // also reaches load(); both non-empty or unavailable launch the two loader
                // coroutines instead.
                if (adsManager == null || (interstitialHolder = adsManager.interstitialHolder) == null
                        || (interstitials = (List) ((ValueFlow) interstitialHolder.flow).getValue()) == null
                        || !interstitials.isEmpty()) {
                    AppAdsManager rewardManager = App.adsManager;
                    FlowHolder rewardHolder;
                    List rewards;
                    if (rewardManager == null || (rewardHolder = rewardManager.rewardHolder) == null
                            || (rewards = (List) ((ValueFlow) rewardHolder.flow).getValue()) == null
                            || !rewards.isEmpty()) {
                        CoroutineLauncher.launch(V_2.g(this), null, new LoadAdsCoroutine(2, null), 3);
                        CoroutineLauncher.launch(V_2.g(this), null, new LoadBannerCoroutine(2, null), 3);
                        // Leaving the labelled block here keeps manager.load() below for the case
                        // where a list exists and is empty.
                        break checkAds;
                    }
                }
                AppAdsManager manager = App.adsManager;
                if (manager != null) {
                    manager.load();
                }
            } else {
                String[] values = (String[]) permissions.getValue();
                this.permissionLauncher.launch(values);
            }
        }

        // These three coroutines start on every onCreate, whatever the permission and ad branches
        // above decided.
        CoroutineLauncher.launch(V_2.g(this), null, new LoadFilesCoroutine(this, null), 3);
        CoroutineLauncher.launch(V_2.g(this), null, new ObserveFilesCoroutine(this, null), 3);
        CoroutineLauncher.launch(V_2.g(this), null, new ObserveAudioCoroutine(this, null), 3);
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back key
        if (keyCode == 4) {

            // finish() runs either way; the Intent only adds MainActivity when showExitLazy holds
            // true.
            if ((Boolean) this.showExitLazy.getValue()) {
                Intent intent = new Intent(this, MainActivity.class);
                intent.putExtras(new Bundle());
                this.startActivity(intent);
            }

            this.finish();
        }

        // Returns false, reporting the key as not consumed, even after the screen was finished.
        return false;
    }

    @Override
    public final void onPause() {
        super.onPause();
        // filesController is released only if one was assigned; the static AudioPlayer is released
        // every time, so playback stops whenever the screen leaves the foreground.
        FilesController controller = this.filesController;
        if (controller != null) {
            controller.release();
        }

        MediaPlayer player = AudioPlayer.player;
        AudioPlayer.release();
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (!this.resumeCheckNeeded) {
            return;
        }
        // Without the permissions the layout is left as it is.
        if (!AppUtils.hasPermissions(this, (String[]) this.permissionsLazy.getValue())) {
            return;
        }

        AppAdsManager adsManager = App.adsManager;
        FlowHolder interstitialHolder;
        List interstitials;
        // Unlike onCreate, no loader coroutines start here: unless a list exists and is empty, the
        // method returns and the views stay unchanged. Example: interstitials [ad], rewards []
        // falls through to load() and the view switch.
        if (adsManager == null || (interstitialHolder = adsManager.interstitialHolder) == null
                || (interstitials = (List) ((ValueFlow) interstitialHolder.flow).getValue()) == null
                || !interstitials.isEmpty()) {
            AppAdsManager rewardManager = App.adsManager;
            if (rewardManager == null) {
                return;
            }
            FlowHolder rewardHolder = rewardManager.rewardHolder;
            if (rewardHolder == null) {
                return;
            }
            List rewards = (List) ((ValueFlow) rewardHolder.flow).getValue();
            if (rewards == null || !rewards.isEmpty()) {
                return;
            }
        }
        AppAdsManager manager = App.adsManager;
        if (manager != null) {
            manager.load();
        }
        // After the reload, the no-permission layout is hidden and the progress bar and pager are
        // shown.
        ImportsBinding binding = this.getBinding();
        ConstraintLayout noPermissionLyt = binding.noPermissionLyt;
        AppUtils.hide(noPermissionLyt);
        ProgressBar pb = binding.pb;
        AppUtils.show(pb);
        ViewPager viewPager = binding.viewPager;
        AppUtils.show(viewPager);
    }

    /**
     * Builds a tag from the "android:switcher:" prefix, the pager's view id, the ":" separator and
     * the position, the form FragmentPagerAdapter gives its pages, so a page fragment can be
     * looked up by position without keeping a reference.
     */
    public static final Fragment getPageFragment(ImportsFilesActivity activity, int position) {
        String tag = StringJoin.join(activity.getBinding().viewPager.getId(), position, "android:switcher:", ":");
        return activity.v().C(tag);
    }
}
