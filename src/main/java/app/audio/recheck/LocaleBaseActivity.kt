/*
 * Base activity that applies the language saved under the Locale.Helper.Selected.Language
 * preference, defaulting to en. attachBaseContext wraps the incoming context with LocaleHelper
 * before the activity uses it. onCreate reads the same key again, sets the JVM default locale and
 * the resources configuration, and locks the screen to portrait. Subclasses cannot override
 * attachBaseContext.
 */
package app.audio.recheck

import android.content.Context
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.preference.PreferenceManager
import locale.LocaleHelper
import java.util.Locale

abstract class LocaleBaseActivity : AppCompatActivity() {
    fun setAppLocale(language: String) {
        LocaleHelper.setLocale(this, language)
        val locale =
            if (language == "pt-br") {
                Locale("pt", "BR")
            } else {
                Locale(language)
            }
        Locale.setDefault(locale)
        val resources = resources
        val displayMetrics = resources.displayMetrics
        val config = Configuration(resources.configuration)
        config.setLocale(locale)
        // Updates this activity's resources in place so later resource lookups use the chosen
        // locale.
        resources.updateConfiguration(config, displayMetrics)
    }

    final override fun attachBaseContext(newBase: Context) {
        val selectedLanguage =
            PreferenceManager.getDefaultSharedPreferences(
                newBase
            ).getString("Locale.Helper.Selected.Language", "en")
        // super.attachBaseContext must receive the already wrapped context, which is why
        // LocaleHelper runs first.
        super.attachBaseContext(LocaleHelper.setLocale(newBase, selectedLanguage))
        val config = applicationContext.resources.configuration
        applicationContext.resources.updateConfiguration(
            config,
            applicationContext.resources.displayMetrics
        )
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

        application
        baseContext.resources.configuration
        // The fallback is "en", as in attachBaseContext, so with nothing saved both paths pick the
        // same locale.
        val selectedLanguage = PreferenceManager
            .getDefaultSharedPreferences(this).getString(
                "Locale.Helper.Selected.Language",
                "en"
            )

        // getString returns the en default when nothing is saved, so the !! does not throw in that
        // case.
        setAppLocale(selectedLanguage!!)
    }
}
