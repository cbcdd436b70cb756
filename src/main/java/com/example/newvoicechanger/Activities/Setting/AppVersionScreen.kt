/*
 * Shows a version screen. Its binding is created lazily by AppVersionAction index 0, and each of
 * its four buttons runs AppVersionAction with its own index, 1 through 4, through setSafeClick
 * with a 1000 ms argument.
 */
package com.example.newvoicechanger.Activities.Setting

import app.ui.events.AppVersionAction
import app.bindings.AppVersionBinding
import app.audio.recheck.LocaleBaseActivity
import android.os.Bundle
import android.view.KeyEvent
import app.util2.applySystemBarPadding
import app.util2.hasInternetCapability
import app.util2.setSafeClick
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class AppVersionScreen : LocaleBaseActivity() {

    val bindingLazy: Lazy<Any> = lazy(AppVersionAction(this, 0))
    private val binding get() = bindingLazy.value as AppVersionBinding

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(binding.root)

        getWindow().getDecorView().setSystemUiVisibility(8192)

        applySystemBarPadding(binding.root, binding.root)

        // The version shown is a fixed literal and does not follow the build, so it has to be
        // edited here when the version changes.
        binding.versionText.setText("1.4.1")

        binding.home.setSafeClick(1000L) { AppVersionAction(this, 1)() }

        binding.share.setSafeClick(1000L) { AppVersionAction(this, 2)() }

        binding.rateUs.setSafeClick(1000L) { AppVersionAction(this, 3)() }

        binding.cross.setSafeClick(1000L) { AppVersionAction(this, 4)() }

    }

    override fun onKeyDown(i: Int, keyEvent: KeyEvent?): Boolean {
        if (i == KeyEvent.KEYCODE_BACK) {
            // Back only finishes this screen; unlike SettingActivity, it clears no ad state.
            finish()
        }
        return false
    }
}
