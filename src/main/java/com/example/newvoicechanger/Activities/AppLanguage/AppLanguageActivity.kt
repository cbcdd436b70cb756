package com.example.newvoicechanger.Activities.AppLanguage

import preference.BooleanPreference
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import androidx.lifecycle.lifecycleScope
import app.language.LanguageListProvider
import app.language.LanguageScreenLambda
import app.language.LanguageScreenSetupCoroutine
import language.LanguageModel
import com.example.newvoicechanger.Activities.MainScreen.MainActivity
import com.example.newvoicechanger.Activities.Onboard.OnBoardActivity
import com.example.newvoicechanger.Ads.App
import analytics.Analytics
import ads.InterstitialManager
import app.audio.recheck.LocaleBaseActivity
import kotlinx.coroutines.launch

class AppLanguageActivity : LocaleBaseActivity() {
    private val binding by lazy(LanguageScreenLambda(this, 0))

    private val languageAdapter by lazy(LanguageScreenLambda(this, 2))
    private var selectedLanguage: LanguageModel = LanguageModel("English", "en", "GB")
    private val languages by lazy(LanguageListProvider.INSTANCE)
    private val initialIndex = -1
    private val clickHandler by lazy(LanguageScreenLambda(this, 1))

    /**
     * Uses the same preference keys as SplashActivity, so changes here decide where the next
     * launch goes.
     */
    private var onLanguage: Boolean by BooleanPreference(
        Analytics.sharedPreferences(),
        "LANGUAGE_SCREEN", true
    )

    private var onboard: Boolean by BooleanPreference(
        Analytics.sharedPreferences(),
        "ONBOARD_SCREEN", true
    )
    private var languageChanged = false
    private var interstitialManager: InterstitialManager? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lifecycleScope.launch(block = LanguageScreenSetupCoroutine(this@AppLanguageActivity, null))
    }

    private fun selectLanguage(index: Int) {
        for ((currentIndex, language) in languages.withIndex()) {
            // Marks exactly one entry as selected. An index outside the list, such as -1, clears
            // every selection.
            language.selected = index == currentIndex
        }
        languageAdapter.update(languages)
    }

    private fun onLanguageChosen(lang: LanguageModel) {
        // The locale is applied before the next screen is started.
        setAppLocale(lang.code)
        if (onboard) {
            // LANGUAGE_SCREEN is cleared only on the onboarding path, before leaving for
            // OnBoardActivity.
            onLanguage = false
            startActivity(
                Intent(
                    this, OnBoardActivity::class.java
                ).apply {
                    putExtras(
                        Bundle().apply {
                            putBoolean("fromSplash", true)
                        }
                    )
                }
            )
            finish()
        } else {
            startActivity(
                Intent(
                    this, MainActivity::class.java
                ).apply {
                    // If MainActivity is already in the task, the activities above it are closed.
                    flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                }
            )
            finish()

        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish()
            if (onboard) {
                (applicationContext as App).adConfig?.apply {
                    // Clears the ad config's references to this screen before the whole app exits.
                    fragment = null
                    activity = null
                }
                Analytics.logEvent("app_exit", "app_exit")
                finishAffinity()
            }
        }
        // Every key is consumed here. Back only finishes this screen when onboarding is done.
        return true
    }
}
