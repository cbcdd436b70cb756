package com.example.newvoicechanger.Activities.Setting

import app.ui.events.AppVersionAction
import app.ui.events.FileScanCoroutine
import lazyinit.LazyValue
import factory.LazyFactory
import bindings.AppVersionBinding
import app.audio.recheck.LocaleBaseActivity
import android.os.Bundle
import android.view.KeyEvent
import app.util2.AppUtilsKt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class AppVersionScreen : LocaleBaseActivity() {

    val bindingLazy: LazyValue = LazyFactory.create(AppVersionAction(this, 0))
    private val binding get() = bindingLazy.value as AppVersionBinding

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(binding.root)

        getWindow().getDecorView().setSystemUiVisibility(8192)

        AppUtilsKt.applySystemBarPadding(this, binding.root, binding.root)

        binding.versionText.setText("1.4.1")

        AppUtilsKt.setSafeClick(binding.home, 1000L, AppVersionAction(this, 1))

        AppUtilsKt.setSafeClick(binding.share, 1000L, AppVersionAction(this, 2))

        AppUtilsKt.setSafeClick(binding.rateUs, 1000L, AppVersionAction(this, 3))

        AppUtilsKt.setSafeClick(binding.cross, 1000L, AppVersionAction(this, 4))

        // The scan is skipped entirely without internet capability.
        if (AppUtilsKt.hasInternetCapability(this)) {
            // This scope is not tied to the activity. The scan keeps running after finish() and is
            // not cancelled with the screen.
            CoroutineScope(Dispatchers.IO).launch(block = FileScanCoroutine(this@AppVersionScreen, null))
        }
    }

    /**
     * Back only closes this screen. Every key is reported as unhandled.
     */
    override fun onKeyDown(i: Int, keyEvent: KeyEvent?): Boolean {
        if (i == KeyEvent.KEYCODE_BACK) {
            finish()
        }
        return false
    }
}
