package settings

import ads.AdPosition
import ads.InterstitialManager
import androidx.preference.PreferenceManager
import app.util2.hideView
import com.example.newvoicechanger.Activities.Setting.SettingActivity
import com.example.newvoicechanger.Ads.App

/**
 * Loads the settings screen's ads: the native ad into the frame (kept in App.adContainer) and the
 * interstitial that rows 5, 6 and 8 show before their screen (App.adLoader). Hides the premium row
 * once subscribed.
 */
class SettingsStateTask(private val activity: SettingActivity) {
    fun run() {
        val binding = activity.binding
        val config = (activity.applicationContext as App).adConfig
        App.adContainer = binding.frameLayout
        config?.loadNativeAd(activity, "ADMOB_NATIVE_SETTING_ACTIVITY", binding.frameLayout, 2131558635, AdPosition.Bottom)
        App.adLoader = InterstitialManager(activity, "ADMOB_INTERSTITIAL_SETTING_ACTIVITY", config).also { it.loadAd { } }
        if (PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("SUBSCRIPTION_DONE", false)) {
            binding.premium.hideView()
        }
    }
}
