/*
 * Runs the settings screen. It lazily builds its view binding, shows a progress bar in place of
 * the dark-mode switch, attaches debounced click handlers to each row, and launches a coroutine
 * block in the lifecycle scope. Two boolean properties are read from the app-wide preferences
 * through BooleanPreference. On every resume the premium row's visibility follows the subscription
 * flag, and the back key clears the App-level ad fields before finishing.
 */
package com.ixleno.newvoicechanger.Activities.Setting

import A7.C_2
import androidx.lifecycle.lifecycleScope
import base.BaseActivity
import com.ixleno.newvoicechanger.Ads.App
import databinding.SettingBinding
import preference.BooleanPreference
import setting.DarkModeChangeListener
import setting.SettingCoroutineBlock
import setting.SettingLambda
import utils.AppUtils
import android.os.Bundle
import android.view.KeyEvent

class SettingActivity : BaseActivity() {

    /**
     * The binding comes from SettingLambda with selector 0. Selectors 1 to 11 are used for the row
     * clicks below.
     */
    private val bindings by lazy(SettingLambda(this, 0))
    /**
     * Each access casts the same lazily created object, so the binding is only built once.
     */
    val binding get() = bindings as SettingBinding

    /**
     * Backed by the "DARK_MODE" key. It reads false until a value is stored.
     */
    private var darkMode by BooleanPreference(
        App.preferences(),
        "DARK_MODE",
        false
    )
    /**
     * Read-only here. Because it defaults to false, the premium row stays hidden until
     * "SUBSCRIPTION_DONE" is true.
     */
    private val subscription by BooleanPreference(
        App.preferences(),
        "SUBSCRIPTION_DONE",
        false
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        AppUtils.setupEdgeToEdge(this, binding.appBarLayout, binding.root)
        App.logEvent("setting_screen","setting_screen")


        with(binding) {
            // The switch starts hidden behind the progress bar, and this method never reveals it.
            AppUtils.showView(darkProgressBar)
            AppUtils.hideView(switchDark)
            // A TextView marquee only scrolls while the view is selected.
            marqueeText.isSelected = true
            toolbar.setNavigationOnClickListener {
                this@SettingActivity.finish()
            }
            // The stored value is applied before the listener is attached, so setting it is not
            // reported back as a user change.
            switchDark.setCheckedSilent(
                darkMode
            )
            switchDark.setOnCheckedChangeListener(
                DarkModeChangeListener(
                    this,
                    this@SettingActivity
                )
            )
            // Taps are debounced for 1000 ms. Each row passes its own selector number to
            // SettingLambda.
            AppUtils.onClickDebounced(
                lytLanguage,
                1000,
                SettingLambda(this@SettingActivity, 5)
            )
            AppUtils.onClickDebounced(
                savedFiles,
                1000,
                SettingLambda(this@SettingActivity, 6)
            )
            AppUtils.onClickDebounced(
                lytFQS,
                1000,
                SettingLambda(this@SettingActivity, 7)
            )
            AppUtils.onClickDebounced(
                lytRate,
                1000,
                SettingLambda(this@SettingActivity, 8)
            )
            AppUtils.onClickDebounced(
                lytCustomer,
                1000,
                SettingLambda(this@SettingActivity, 9)
            )
            AppUtils.onClickDebounced(
                lytShare,
                1000,
                SettingLambda(this@SettingActivity, 10)
            )
            AppUtils.onClickDebounced(
                lytPrivacy,
                1000,
                SettingLambda(this@SettingActivity, 11)
            )
            AppUtils.onClickDebounced(
                lytMore,
                1000,
                SettingLambda(this@SettingActivity, 1)
            )
            AppUtils.onClickDebounced(
                lytUser,
                1000,
                SettingLambda(this@SettingActivity, 2)
            )
            AppUtils.onClickDebounced(
                lytAbout,
                1000,
                SettingLambda(this@SettingActivity, 3)
            )
            AppUtils.onClickDebounced(
                premium,
                1000,
                SettingLambda(this@SettingActivity, 4)
            )
            AppUtils.showView(lytSetting)
        }


        // Starts the screen's coroutine in the activity's lifecycle scope
        C_2.k(lifecycleScope, null, SettingCoroutineBlock(this, null), 3)

    }

    /**
     * This returns false for every key, back included, so the event is never reported as consumed
     * even though exit() has already finished the activity.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit()
        }
        return false
    }

    private fun exit() {
        // The views are removed before the shared reference is dropped, so nothing stays attached
        // to the old container.
        App.adContainer?.removeAllViews()
        App.adContainer = null
        App.shouldReloadAd = true
        App.currentAd = null
        finish()
    }

    override fun onResume() {
        super.onResume()
        // This is checked on every resume, so a subscription change made while the screen was away
        // shows up when it returns.
        if (subscription) {
            AppUtils.showView(binding.premium)
        } else {
            AppUtils.hideView(binding.premium)
        }
        val appState = (application as App).appState
        // The safe calls make this a no-op when appState or adState is null.
        appState?.adState?.isAdShowing = false
    }
}
