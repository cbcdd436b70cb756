/*
 * Shows the onboarding screen and routes the user out of it. proceed picks the exit. When launched
 * from the splash, it records onboarding as done and opens MainActivity, going through the
 * interstitial manager when online and straight there when offline. Otherwise it only finishes.
 * Back from the splash also releases the ad config's screen references and closes the whole task.
 */
package com.example.newvoicechanger.Activities.Onboard

import ads.InterstitialManager
import analytics.Analytics
import app.audio.recheck.LocaleBaseActivity
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.example.newvoicechanger.Activities.MainScreen.MainActivity
import com.example.newvoicechanger.Ads.App
import databinding.ActivityOnboardBinding
import app.util2.applySystemBarPadding
import app.util2.isNetworkAvailable
import ads.OnAdFinished
import kotlinx.coroutines.launch
import launchers.OnboardLoader
import prefs.PreferenceDelegate

class OnBoardActivity : LocaleBaseActivity() {

    private val mainBinding: ActivityOnboardBinding by lazy {
        ActivityOnboardBinding.inflate(layoutInflater)
    }

    var interstitialAd: InterstitialManager? = null

    /**
     * Persisted flag under ONBOARD_SCREEN that stays true until one of the two routes to
     * MainActivity writes false.
     */
    private var onboard by PreferenceDelegate(Analytics.preferences(), "ONBOARD_SCREEN", true)
    /**
     * Read lazily from the launching intent. A missing fromSplash extra counts as false, and then
     * proceed and Back simply finish this activity.
     */
    private val onboardFlag by lazy { intent.getBooleanExtra("fromSplash", false) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(mainBinding.root)
        // Asks for dark status-bar icons.
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        applySystemBarPadding(mainBinding.root, mainBinding.root)

        Analytics.logEvent("onboarding_scrn", "onboarding_scrn")
        Analytics.logEvent("onbordng_opn", "onbordng_opn")

        lifecycleScope.launch {
            OnboardLoader(this@OnBoardActivity)
        }
    }

    fun proceed() {
        App.consentGiven = true
        if (onboardFlag) {
            if (isNetworkAvailable()) {
                // Navigation is passed in as the OnAdFinished callback, so it runs only when the
                // manager calls it back.
                interstitialAd?.showAdWithCounter(OnAdFinished {
                    onboard = false
                    val intent = Intent(this, MainActivity::class.java)
                    intent.putExtras(Bundle())
                    startActivity(intent)
                    finish()
                })
            } else {
                Analytics.logEvent("onBordngpopup_notShw_noNet", "onBordngpopup_notShw_noNet")
                // Offline, the consent set at the top of proceed is reverted before the direct
                // move to MainActivity.
                App.consentGiven = false
                onboard = false
                val intent = Intent(this, MainActivity::class.java)
                intent.putExtras(Bundle())
                startActivity(intent)
                finish()
            }
        } else finish()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish()
            if (onboardFlag) {
                // Clearing these references keeps the app-wide ad config from holding on to this
                // screen once the task closes.
                val adConfig = (applicationContext as App).adConfig
                if (adConfig != null) {
                    adConfig.activity = null
                    adConfig.fragment = null
                }
                Analytics.logEvent("app_exit", "app_exit")
                finishAffinity()
            }
        }
        return false
    }
}
