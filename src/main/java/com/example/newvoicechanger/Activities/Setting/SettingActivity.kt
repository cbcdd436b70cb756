/*
 * Builds the settings screen. Its binding comes lazily from SettingActionLambda index 0, and each
 * row click runs the same lambda type with its own index from 1 to 11 through a throttled click
 * with a 1000 ms argument. The dark-mode switch is set from the DARK_MODE preference and then
 * wired to CheckedChangeHandler. SettingsStateTask runs in the lifecycle scope to load further
 * state. Leaving by the back key goes through clearAndFinish, which resets the ad fields held on
 * App before finishing.
 */
package com.example.newvoicechanger.Activities.Setting

import prefs.BooleanPreference
import app.ui.events.CheckedChangeHandler
import app.ui.events.ClickHandler
import app.ui.events.SettingActionLambda
import settings.SettingsStateTask
import app.databinding.SettingBinding
import app.audio.recheck.LocaleBaseActivity
import com.example.newvoicechanger.Ads.App
import android.os.Bundle
import android.view.KeyEvent
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import analytics.Analytics
import app.util2.applySystemBarPadding
import app.util2.hideView
import app.util2.setThrottledClick
import app.util2.showView

class SettingActivity : LocaleBaseActivity() {

    val bindingLazy: Lazy<Any> = lazy(SettingActionLambda(this, 0))
    val binding get() = bindingLazy.value as SettingBinding

    /**
     * Reads and writes the DARK_MODE key in Analytics.getPreferences(), with a default of false;
     * darkMode delegates to it, so each access goes to the preference.
     */
    val darkModePref =
        BooleanPreference(Analytics.getPreferences(), "DARK_MODE", false)
    private var darkMode: Boolean by darkModePref

    init {
        lazy(SettingActionLambda(this, 12))
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(binding.root)

        setSupportActionBar(binding.toolbar)

        applySystemBarPadding(binding.appBarLayout, binding.root)

        Analytics.logEvent("setting_screen", "setting_screen")

        // The progress bar starts hidden and the switch visible.
        binding.darkProgressBar.hideView()
        binding.switchDark.showView()
        binding.marqueeText.isSelected = true

        // ✅ BACK
        binding.toolbar.setNavigationOnClickListener(
            ClickHandler(this, 0)
        )

        // 🌙 DARK MODE SWITCH
        binding.switchDark.setCheckedSilent(darkMode)
        // The listener is attached only after setCheckedSilent has applied the stored value, so
        // that initial value never reaches the handler.
        binding.switchDark.setOnCheckedChangeListener(CheckedChangeHandler(binding, this))

        // =========================
        // 🔥 CLICK HANDLERS
        // =========================

        // 🌍 LANGUAGE
        binding.lytLanguage.setThrottledClick(1000) { SettingActionLambda(this, 5)() }

        // 📁 SAVED FILES
        binding.savedFiles.setThrottledClick(1000) { SettingActionLambda(this, 6)() }

        // ⚖️ FAQ
        binding.lytFQS.setThrottledClick(1000) { SettingActionLambda(this, 7)() }

        // 👤 USER GUIDE
        binding.lytUser.setThrottledClick(1000) { SettingActionLambda(this, 8)() }

        // ⭐ RATE
        binding.lytRate.setThrottledClick(1000) { SettingActionLambda(this, 9)() }

        // 💬 CONTACT
        binding.lytCustomer.setThrottledClick(1000) { SettingActionLambda(this, 10)() }

        // 📤 SHARE
        binding.lytShare.setThrottledClick(1000) { SettingActionLambda(this, 11)() }

        // 🔐 PRIVACY
        binding.lytPrivacy.setThrottledClick(1000) { SettingActionLambda(this, 1)() }

        // 🌐 MORE APPS
        binding.lytMore.setThrottledClick(1000) { SettingActionLambda(this, 2)() }

        // 📱 ABOUT
        binding.lytAbout.setThrottledClick(1000) { SettingActionLambda(this, 3)() }

        // 👑 SUBSCRIPTION
        binding.premium.setThrottledClick(1000) { SettingActionLambda(this, 4)() }

        // 🚫 HIDE VIEWS
        binding.lytSetting.hideView()

        // 🔥 LOAD STATE
        lifecycleScope.launch { SettingsStateTask(this@SettingActivity).run() }
    }

    override fun onKeyDown(i: Int, keyEvent: KeyEvent?): Boolean {
        if (i == KeyEvent.KEYCODE_BACK) {
            clearAndFinish()
        }
        return false
    }

    /**
     * Clears the ad state shared on App. The container's views are removed before the reference is
     * dropped, because afterwards they could no longer be reached. Rewarded ads are then
     * re-enabled and the loader is dropped, and only then does the activity finish.
     */
    fun clearAndFinish() {
        App.adContainer?.removeAllViews()
        App.adContainer = null
        App.rewardedEnabled = true
        App.adLoader = null
        finish()
    }
}
