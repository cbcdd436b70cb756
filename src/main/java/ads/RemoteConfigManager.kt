/*
 * Holds the app's remote ad configuration and its local copy in the DATA_PREF_EDG preferences.
 * fetchRemoteConfig checks whether AD_PREFERENCE is stored and whether a network is usable.
 * Depending on that, it either calls back at once or initializes Firebase Remote Config and hands
 * the work to UpdateCompleteListener or ConfigUpdateListener. getValue reads stored values back,
 * and resolveAdUnitId rewrites ad unit values before they are stored. context and configStore are
 * lateinit and must be set before any method runs, and configMap must be set before
 * resolveAdUnitId sees a non-empty value.
 */
package ads

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.util.Log
import com.example.remotead.NativeAdsModel
import com.google.firebase.FirebaseApp
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class RemoteConfigManager() {
    lateinit var context: Context
    var configMap: Map<String, String>? = null
    lateinit var configStore: RemoteAdMainController
    var remoteConfig: FirebaseRemoteConfig? = null
    /**
     * While this is false, getValue prefers a stored key_TEST entry. fetchRemoteConfig passes its
     * current value to the listeners as startTime.
     */
    var initialized = false
    /**
     * Returns the stored key_TEST value when initialized is false and that entry is non-empty.
     * Otherwise it returns the stored key value, or an empty string if that is missing. For
     * example, with key_TEST stored as x and key as y, it returns x while initialized is false and
     * y once it is true.
     */
    fun getValue(key: String): String {
        return when {
            !initialized && (context as Context).getSharedPreferences(
                "DATA_PREF_EDG",
                Context.MODE_PRIVATE
            ).getString("${key}_TEST", "")
                .toString() != "" -> {
                return (context as Context).getSharedPreferences(
                    "DATA_PREF_EDG",
                    Context.MODE_PRIVATE
                ).getString("${key}_TEST", "")
                    .toString()
            }

            else -> (context as Context).getSharedPreferences(
                "DATA_PREF_EDG",
                Context.MODE_PRIVATE
            ).getString(
                key,
                ""
            ).toString()
        }
    }

    fun fetchRemoteConfig(l1: (Boolean) -> Unit) {
        Log.d(
            "Check", "vale ${
                (context as Context).getSharedPreferences("DATA_PREF_EDG", Context.MODE_PRIVATE)
                    .getString("AD_PREFERENCE", "").toString().length == 0
            }"
        )


            // With no stored AD_PREFERENCE, l1 is called directly only when no network is usable.
            // Otherwise l1 is handed to UpdateCompleteListener, which is attached to
            // fetchAndActivate.
            if ((context as Context).getSharedPreferences("DATA_PREF_EDG", Context.MODE_PRIVATE)
                    .getString("AD_PREFERENCE", "").toString().isEmpty()
            ) {
                val activeNetwork =
                    (context as? Context)?.let { it.getSystemService("connectivity") as ConnectivityManager }
                val capabilities = activeNetwork?.getNetworkCapabilities(activeNetwork.activeNetwork)
                // A network counts as usable only if the active one reports cellular, VPN or Wi-Fi
                // transport. A null manager or null capabilities counts as offline.
                if (activeNetwork == null || capabilities == null || !(capabilities.hasTransport(
                        NetworkCapabilities.TRANSPORT_CELLULAR
                    ) || capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN) || capabilities.hasTransport(
                        NetworkCapabilities.TRANSPORT_WIFI
                    ))
                ) {
                    l1(true)
                } else {
                    val startTime = initialized
                    FirebaseApp.initializeApp(context as Context)


                    remoteConfig = FirebaseRemoteConfig.getInstance()

                    // A minimum fetch interval of 0 lets every fetch go to the backend instead of
                    // being served from the cached config.
                    val baseSettings = FirebaseRemoteConfigSettings.Builder().apply { setMinimumFetchIntervalInSeconds(0) }

                    val settings = baseSettings.build()
                    (remoteConfig as FirebaseRemoteConfig?)?.let { config ->
                        config.setConfigSettingsAsync(settings)
                    }
                    (remoteConfig as FirebaseRemoteConfig?)?.fetchAndActivate()
                        ?.addOnCompleteListener(UpdateCompleteListener(this@RemoteConfigManager, l1, startTime, 0))
                }
            } else {

                // When AD_PREFERENCE is already stored, l1 fires immediately with true, and the
                // code below only registers ConfigUpdateListener for updates when a network is
                // usable.
                l1(true)
                val activeNetwork =
                    (context as? Context)?.let { it.getSystemService("connectivity") as ConnectivityManager }
                val capabilities = activeNetwork?.getNetworkCapabilities(activeNetwork.activeNetwork)
                if (activeNetwork == null || capabilities == null || !(capabilities.hasTransport(
                        NetworkCapabilities.TRANSPORT_CELLULAR
                    ) || capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN) || capabilities.hasTransport(
                        NetworkCapabilities.TRANSPORT_WIFI
                    ))
                ) {


                } else {
                    val startTime = initialized
                    val inv = AdRequest2()
                    FirebaseApp.initializeApp(context as Context)

                    remoteConfig = FirebaseRemoteConfig.getInstance()

                    val baseSettings = FirebaseRemoteConfigSettings.Builder().apply { setMinimumFetchIntervalInSeconds(0) }

                    val settings = baseSettings.build()
                    (remoteConfig as FirebaseRemoteConfig?)?.let { config ->
                        config.setConfigSettingsAsync(settings)
                    }

                    (remoteConfig as FirebaseRemoteConfig?)?.let { config ->
                        val listener = ConfigUpdateListener(this@RemoteConfigManager, inv, startTime)
                        // Register the update listener and start listening
                        config.addOnConfigUpdateListener(listener)
                    }


                }
            }




    }

    /**
     * A value containing a brace is parsed as a NativeAdsModel. If configMap has the key, adId is
     * set to the fixed ID for its adType (empty for any other type) and the model is reserialized;
     * otherwise the value is kept. A plain value stays empty if empty, else configMap's entry
     * wins, so key A mapped to id2 turns value id1 into id2.
     */
    fun resolveAdUnitId(key: String, value: String): String {
        if (value.contains("{", false)) {
            //Pick the test Ad Unit Id for the ad type
            val jsonObject = Gson().fromJson(value, TypeToken.get(NativeAdsModel::class.java)) as NativeAdsModel
            var testId = ""
            when (jsonObject.adType) {
                "Native" -> {
                    testId = "ca-app-pub-3940256099942544/2247696110"
                }

                "Collapsable" -> {
                    testId = "ca-app-pub-3940256099942544/9214589741"
                }

                "Banner" -> {
                    testId = "ca-app-pub-3940256099942544/6300978111"
                }
            }

            val newValue = if ((configMap as Map<*, *>).containsKey(key)) {
                jsonObject.adId = testId
                Gson().toJson(jsonObject)
            } else value

            return newValue
        } else {
            return if (value != "") {
                if ((configMap as Map<*, *>).containsKey(key)) (configMap as Map<String, String>).getValue(key) as String else value
            } else {
                ""
            }
        }
    }


}
