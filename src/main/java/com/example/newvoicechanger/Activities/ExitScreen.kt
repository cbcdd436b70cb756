/*
 * Builds the exit screen, which shows a native ad slot only when the device has internet and a
 * non-empty exit ad unit is configured; otherwise it shows a taller fallback image. The exit and
 * cancel buttons share one click listener type, told apart by index 0 or 1. The interstitial
 * coroutine is launched on every creation, whichever layout was chosen.
 */
package com.example.newvoicechanger.Activities

import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import androidx.lifecycle.lifecycleScope
import app.audio.recheck.ExitBindingProvider
import app.audio.recheck.ExitClickListener
import app.audio.recheck.ExitInterstitialCoroutine
import app.audio.recheck.ExitNativeAdCoroutine
import app.audio.recheck.LocaleBaseActivity
import app.util2.applySystemBarPadding
import app.util2.hasInternetCapability
import app.util2.setSafeClick
import ads.InterstitialManager
import com.example.newvoicechanger.Ads.App
import com.example.newvoicechanger.R
import databinding.ExitScreenBinding
import kotlinx.coroutines.launch

class ExitScreen : LocaleBaseActivity() {
    val binding: ExitScreenBinding by lazy { ExitBindingProvider(this, 0)() as ExitScreenBinding }

    var interstitialAd: InterstitialManager? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        setContentView(binding.root)

        applySystemBarPadding(binding.scrollView, binding.root)

        // `?.isEmpty() != false` is true when the config or the string is null, and also when the
        // string is empty, so each of those cases takes the fallback layout.
        if (!hasInternetCapability() || (applicationContext as App).adConfig?.getPrefString("ADMOB_NATIVE_EXIT")?.isEmpty() != false) {
            binding.emojiImg.layoutParams = binding.emojiImg.layoutParams.apply {
                // Looks up a dimension named sdp_380 by name; if none exists the id is 0, and the
                // height falls back to 380dp, e.g. 760 px at density 2.0.
                height = resources.getIdentifier("sdp_380", "dimen", packageName)
                    .takeIf { it > 0 }
                    ?.let { resources.getDimensionPixelSize(it) } ?: (380 * resources.displayMetrics.density).toInt()
            }
            binding.emojiImg.setImageResource(R.drawable.exit_doesnthave_ad)
        } else {
            lifecycleScope.launch { ExitNativeAdCoroutine(this@ExitScreen) }
        }
        // The tap handler runs the binding provider with index 1, through setSafeClick with a 1000
        // ms argument.
        binding.tryNowTxt.setSafeClick(1000L) { ExitBindingProvider(this, 1)() }
        binding.exitBtn.setOnClickListener(ExitClickListener(this, 0))
        binding.cancelBtn.setOnClickListener(ExitClickListener(this, 1))

        lifecycleScope.launch { ExitInterstitialCoroutine(this@ExitScreen) }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Back closes the screen directly; false is returned for every key, including back.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish()
        }
        return false
    }
}
