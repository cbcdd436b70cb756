/*
 * Shows the app's language picker and, once a language is chosen, applies it and moves on to
 * either onboarding or the main screen. Setup after `onCreate` is handed to
 * `LanguageScreenSetupCoroutine`. The binding, adapter and click flag are built lazily by
 * `LanguageScreenLambda`. `selectLanguage` keeps the shown list in step with a single chosen
 * index. The two preference-backed flags decide where `onLanguageChosen` and the back key lead.
 */
package com.example.newvoicechanger.Activities.AppLanguage

import prefs.PreferenceDelegate
import app.savedfiles.ActionHandler
import databinding.ActivityLanguageBinding
import picker.LanguageAdapter
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import androidx.lifecycle.lifecycleScope
import app.language.LanguageListProvider
import app.language.LanguageScreenLambda
import app.language.LanguageScreenSetupCoroutine
import picker.LanguageModel
import com.example.newvoicechanger.Activities.MainScreen.MainActivity
import com.example.newvoicechanger.Activities.Onboard.OnBoardActivity
import com.example.newvoicechanger.Ads.App
import analytics.Analytics
import ads.InterstitialManager
import app.audio.recheck.LocaleBaseActivity
import kotlinx.coroutines.launch

class AppLanguageActivity : LocaleBaseActivity() {
    /**
     * Built on first access by calling `LanguageScreenLambda` with selector 0; the cast throws if
     * that call returns another type.
     */
    val binding by lazy { LanguageScreenLambda(this, 0)() as ActivityLanguageBinding }

    val languageAdapter by lazy { LanguageScreenLambda(this, 2)() as LanguageAdapter }
    /**
     * Default choice until the user picks another entry.
     */
    var selectedLanguage: LanguageModel = LanguageModel("English", "en", "GB")
    val languages by lazy(LanguageListProvider)
    val initialIndex = -1
    val clickHandler by lazy { LanguageScreenLambda(this, 1)() as Boolean }

    /**
     * Stored in shared preferences under "LANGUAGE_SCREEN", the same key that `SplashActivity`
     * reads. It is only ever set to false here, on the way to onboarding.
     */
    private var onLanguage: Boolean by PreferenceDelegate(
        Analytics.sharedPreferences(),
        "LANGUAGE_SCREEN", true
    )

    private var onboard: Boolean by PreferenceDelegate(
        Analytics.sharedPreferences(),
        "ONBOARD_SCREEN", true
    )
    var languageChanged = false
    var loadingJob: InterstitialManager? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LanguageScreenSetupCoroutine(this@AppLanguageActivity).run()
    }

    /**
     * Marks exactly the entry at `index` as selected and clears all others, then hands the whole
     * list to the adapter. For example, index 2 in a five-item list leaves only the third item
     * true, and an index outside the list, such as -1, leaves none selected.
     */
    fun selectLanguage(index: Int) {
        for ((currentIndex, language) in languages.withIndex()) {
            language.selected = index == currentIndex
        }
        languageAdapter.update(languages)
    }

    companion object {
        /**
         * Static entry point so callers holding only the activity can trigger the same routing.
         */
        @JvmStatic fun onLanguageChosen(activity: AppLanguageActivity, lang: LanguageModel) = activity.onLanguageChosen(lang)
    }

    fun handleClickItem(model: LanguageModel, position: Int) {
        ActionHandler(this, 6)(model, position)
    }

    fun onLanguageChosen(lang: LanguageModel) {
        // The locale is applied before the next activity is started.
        setAppLocale(lang.code)
        if (onboard) {
            // Set before leaving, so the stored flag is already false when onboarding starts.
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
                    // `FLAG_ACTIVITY_CLEAR_TOP` drops any activities above an existing
                    // `MainActivity` instead of stacking a second one.
                    flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                }
            )
            finish()

        }
    }

    /**
     * Back always finishes this screen. During onboarding it also clears the ad config's fragment
     * and activity references, logs `app_exit` and closes the whole task. Returning true consumes
     * every key, not only back.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish()
            if (onboard) {
                (applicationContext as App).adConfig?.apply {
                    fragment = null
                    activity = null
                }
                Analytics.logEvent("app_exit", "app_exit")
                finishAffinity()
            }
        }
        return true
    }
}
