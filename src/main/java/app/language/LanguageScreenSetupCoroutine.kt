/*
 * Builds the language screen on an `AppLanguageActivity`. It installs the binding's views, wires
 * the done button to a mode 1 `LanguageDoneAction`, attaches the adapter and marks the saved
 * language as selected. It then branches on `clickHandler`: the first-time path hides the back
 * arrow, logs analytics and loads ads only when a network is available. The other path makes back
 * finish the activity and loads ads without checking the network. The interstitial stored in
 * `loadingJob` is what `LanguageDoneAction` later tries to show.
 */
package app.language

import com.example.newvoicechanger.Activities.AppLanguage.AppLanguageActivity
import com.example.newvoicechanger.Ads.App
import com.example.newvoicechanger.R
import ads.AdPosition
import ads.AdRequest2
import ads.InterstitialManager
import app.util2.applySystemBarPadding
import app.util2.countryCodeToFlag
import app.util2.isNetworkAvailable
import app.util2.setSafeClick
import picker.LanguageModel
import analytics.Analytics
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.LinearLayoutManager
import android.graphics.Color
import android.widget.FrameLayout
import java.util.Locale

class LanguageScreenSetupCoroutine(private val activity: AppLanguageActivity) {
    fun run() {
        activity.apply {
            setContentView(binding.root)
            setSupportActionBar(binding.toolbar)
            applySystemBarPadding(binding.appBarLayout, binding.root)
            // The handler reads `clickHandler`, `languageChanged` and `loadingJob` only when
            // pressed, so it sees the values assigned further down this method.
            binding.done.setSafeClick(1000L, LanguageDoneAction(activity, binding))
            binding.recyclerView.apply {
                layoutManager = LinearLayoutManager(activity)
                adapter = languageAdapter
            }
            // Selects `initialIndex` first; the saved-language match below then calls
            // `selectLanguage` again, possibly with -1.
            selectLanguage(initialIndex)
            // stays -1 when no language matches the saved one
            var selectedIndex = -1
            languages.forEachIndexed { i, lang ->
                val code = lang.code.lowercase()
                // Falls back to the device's current language when the key is absent; the value is
                // fetched again on each iteration.
                val saved =
                    PreferenceManager.getDefaultSharedPreferences(activity)
                        .getString("Locale.Helper.Selected.Language", Locale.getDefault().language)
                        .toString()
                        .lowercase()
                // Both sides are lowercased, and if several entries match, the last one wins; a
                // saved "pt-br" matches a code "pt-br" but not "pt".
                if (code == saved) {
                    binding.flagText.text = lang.countryCode.countryCodeToFlag()
                    binding.nameText.text = lang.name
                    selectedLanguage = LanguageModel(lang.name, lang.code, lang.countryCode)
                    selectedIndex = i

                }
            }
            selectLanguage(selectedIndex)
            if (clickHandler) {
                // The icon is made invisible but stays in the toolbar.
                binding.toolbar.navigationIcon?.setTint(Color.TRANSPARENT)
                Analytics.logEvent("first_time_lang", "first_time_lang")
                Analytics.logEvent("1stLang_scrnOpn", "1stLang_scrnOpn")

                // Without a network, `loadingJob` is not assigned here, so `LanguageDoneAction`
                // skips the ad if it finds `loadingJob` null.
                if (activity.isNetworkAvailable()) {
                    loadingJob = InterstitialManager(
                        activity,
                        "INTERSTITIAL_LANGUAGE_FIRST_TIME",
                        (application as App).adConfig
                    )
                    loadingJob?.loadAd(AdRequest2())

                    (applicationContext as App).adConfig?.loadNativeAd(
                        activity,
                        "ADMOB_NATIVE_LANGUAGE_ACTIVITY_FROM_SPLASH",
                        binding.adContainer,
                        R.layout.layout_custom_native_small,
                        AdPosition.Bottom,
                    )
                } else {
                    Analytics.logEvent("1stLangNatvAd_notShw_noNet", "1stLangNatvAd_notShw_noNet")
                }
            } else {
                // Only this path sets a navigation listener, so back closes the screen without
                // choosing a language.
                binding.toolbar.setNavigationOnClickListener { finish() }
                loadingJob = InterstitialManager(
                    activity,
                    "ADMOB_INTERSTITIAL_LANGUAGE_ACTIVITY",
                    (application as App).adConfig
                )
                loadingJob?.loadAd(AdRequest2())
                (applicationContext as App).adConfig?.loadNativeAd(
                    activity,
                    "ADMOB_NATIVE_LANGUAGE_ACTIVITY_FROM_SETTING",
                    binding.adContainer,
                    R.layout.layout_custom_native_small,
                    AdPosition.Bottom,
                )

            }
        }
    }
}
