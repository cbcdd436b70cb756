package com.example.newvoicechanger.Activities.Setting

import preference.BooleanPreference
import app.ui.events.CheckedChangeHandler
import app.ui.events.ClickHandler
import app.ui.events.SettingActionLambda
import settings.SettingsStateTask
import lazyinit.LazyValue
import factory.LazyFactory
import bindings.SettingBinding
import app.audio.recheck.LocaleBaseActivity
import com.example.newvoicechanger.Ads.App
import android.os.Bundle
import android.view.KeyEvent
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import analytics.Analytics
import app.util2.AppUtilsKt

/**
 * Settings screen. Each row opens its own action, and the dark mode switch is backed by a stored
 * preference.
 */
class SettingActivity : LocaleBaseActivity() {

    val bindingLazy: LazyValue = LazyFactory.create(SettingActionLambda(this, 0))
    val binding get() = bindingLazy.value as SettingBinding

    /**
     * Built at construction, so Analytics.getPreferences() must already work before onCreate. The
     * value is stored under "DARK_MODE" and reads false until first written.
     */
    val darkModePref =
        BooleanPreference(Analytics.getPreferences(), "DARK_MODE", false)
    /**
     * Reads and writes go straight through the preference.
     */
    private var darkMode: Boolean by darkModePref

    init {
        LazyFactory.create(SettingActionLambda(this, 12))
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(binding.root)

        setSupportActionBar(binding.toolbar)

        AppUtilsKt.applySystemBarPadding(this, binding.appBarLayout, binding.root)

        Analytics.logEvent("setting_screen", "setting_screen")

        // The spinner is hidden and the switch shown before the saved value is applied to the
        // switch.
        AppUtilsKt.hideView(binding.darkProgressBar)
        AppUtilsKt.showView(binding.switchDark)
        // A marquee TextView only scrolls while selected.
        binding.marqueeText.isSelected = true

        // ✅ BACK
        binding.toolbar.setNavigationOnClickListener(
            ClickHandler(this, 0)
        )

        // 🌙 DARK MODE SWITCH
        binding.switchDark.setCheckedSilent(darkMode)
        // Attached only after the saved value is set, so restoring the state never fires the
        // handler.
        binding.switchDark.setOnCheckedChangeListener(CheckedChangeHandler(binding, this))

        // =========================
        // 🔥 CLICK HANDLERS
        // =========================

        // 🌍 LANGUAGE
        AppUtilsKt.setThrottledClick(binding.lytLanguage, 1000, SettingActionLambda(this, 5))

        // 📁 SAVED FILES
        AppUtilsKt.setThrottledClick(binding.savedFiles, 1000, SettingActionLambda(this, 6))

        // ⚖️ FAQ
        AppUtilsKt.setThrottledClick(binding.lytFQS, 1000, SettingActionLambda(this, 7))

        // 👤 USER GUIDE
        AppUtilsKt.setThrottledClick(binding.lytUser, 1000, SettingActionLambda(this, 8))

        // ⭐ RATE
        AppUtilsKt.setThrottledClick(binding.lytRate, 1000, SettingActionLambda(this, 9))

        // 💬 CONTACT
        AppUtilsKt.setThrottledClick(binding.lytCustomer, 1000, SettingActionLambda(this, 10))

        // 📤 SHARE
        AppUtilsKt.setThrottledClick(binding.lytShare, 1000, SettingActionLambda(this, 11))

        // 🔐 PRIVACY
        AppUtilsKt.setThrottledClick(binding.lytPrivacy, 1000, SettingActionLambda(this, 1))

        // 🌐 MORE APPS
        AppUtilsKt.setThrottledClick(binding.lytMore, 1000, SettingActionLambda(this, 2))

        // 📱 ABOUT
        AppUtilsKt.setThrottledClick(binding.lytAbout, 1000, SettingActionLambda(this, 3))

        // 👑 SUBSCRIPTION
        AppUtilsKt.setThrottledClick(binding.premium, 1000, SettingActionLambda(this, 4))

        // 🚫 HIDE VIEWS
        AppUtilsKt.hideView(binding.lytSetting)

        // 🔥 LOAD STATE
        lifecycleScope.launch(block = SettingsStateTask(this@SettingActivity, null))
    }

    /**
     * Back always releases the ad state via clearAndFinish.
     */
    override fun onKeyDown(i: Int, keyEvent: KeyEvent?): Boolean {
        if (i == KeyEvent.KEYCODE_BACK) {
            clearAndFinish()
        }
        return false
    }

    fun clearAndFinish() {
        // Child views are removed before the static reference is dropped. Nulling first would
        // leave them attached to the detached container.
        App.adContainer?.removeAllViews()
        App.adContainer = null
        // Rewarded ads are re-enabled on every exit from settings.
        App.rewardedEnabled = true
        App.adLoader = null
        finish()
    }
}
