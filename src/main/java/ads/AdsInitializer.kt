/*
 * Prepares ad support for a RemoteAdMainController by reading a logging flag, starting the Mobile
 * Ads SDK and installing a RemoteConfigManager over the controller's remote values, then sets the
 * interstitial threshold and calls resetState last.
 */
package ads

import android.content.Context
import com.example.newvoicechanger.R
import android.content.pm.PackageManager
import android.util.Log
import com.google.android.gms.ads.MobileAds

class AdsInitializer(private val controller: RemoteAdMainController) {

    fun initialize() {
        val sharedPref = controller.context.getSharedPreferences("DATA_PREF_EDG", Context.MODE_PRIVATE)
        // A stored "Logs" preference overrides the controller's current flag, which is kept when
        // absent.
        controller.debugLogging = sharedPref.getBoolean("Logs", controller.debugLogging)

        try {
            // Only these two exception types are caught and logged; setup continues either way.
            MobileAds.initialize(controller.context) { }
        }
        catch (e: PackageManager.NameNotFoundException) { Log.e("Name", "Failed to load meta-data, NameNotFound: " + e.message) }
        catch (e: NullPointerException) { Log.e("Name", "Failed to load meta-data, NullPointer: " + e.message) }

        val defaultMap = controller.remoteValues
        val resourceIds = listOf(R.xml.remote_config_defaults).toTypedArray()
        val resourceIdsList = ArrayList(resourceIds.asList())
        val appContext = controller.context.applicationContext
        controller.remoteConfig = RemoteConfigManager().apply {
            this.configStore = controller
            this.context = appContext
            this.configMap = defaultMap
            this.initialized = true
        }

        // The remote "InterstitialCount" value, cast to String, is the default, else "3".
        val defInterTrigger = if (controller.remoteValues.containsKey("InterstitialCount"))
            controller.remoteValues.get("InterstitialCount") as String
        else "3"

        val interTrigger = controller.context.getSharedPreferences("DATA_PREF_EDG", Context.MODE_PRIVATE)
            .getString("InterstitialCount", defInterTrigger)
            .toString()

        // A saved empty string falls back to the default, so a saved "" with no remote key gives
        // 3; non-numeric text makes toInt throw.
        controller.interstitialThreshold = (if (interTrigger != "") interTrigger else defInterTrigger).toInt()
        controller.resetState()
    }
}
