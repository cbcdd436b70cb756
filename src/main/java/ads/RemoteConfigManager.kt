package ads

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.util.Log
import com.example.remotead.NativeAdsModel
import com.google.android.gms.tasks.Tasks
import com.google.gson.reflect.TypeToken
import java.io.IOException
import java.util.LinkedHashSet

/**
 * The untyped fields are cast at each use, so each must hold the expected type before the matching
 * method runs, or a ClassCastException follows.
 */
class RemoteConfigManager() {
    var context: Any? = null
    var configMap: Any? = null
    var configStore: Any? = null
    var remoteConfig: Any? = null
    var initialized = false
    /**
     * Only the first call gets past the flag, which is checked and set under the lock on
     * remoteConfig. Later calls return before touching configMap or context. An IOException from
     * a() is ignored.
     */
    fun shutdown() {
        synchronized(remoteConfig as l7.g_2) {
            if (initialized) {
                return
            }
            initialized = true
        }
        m7.b_2.c(configMap as z7.x_2)
        try {
            (context as G2.r_2).a()
        } catch (e: IOException) {
        }
    }

    /**
     * While initialized is false, a non-empty "<key>_TEST" entry takes priority over the plain
     * key. For example, with BANNER_TEST="x", getValue("BANNER") returns "x" until shutdown sets
     * the flag. A missing key yields "".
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


            // With no cached AD_PREFERENCE the caller must wait: l1 runs only on the no-network
            // path or through UpdateCompleteListener.
            if ((context as Context).getSharedPreferences("DATA_PREF_EDG", Context.MODE_PRIVATE)
                    .getString("AD_PREFERENCE", "").toString().isEmpty()
            ) {
                val activeNetwork =
                    (context as? Context)?.let { it.getSystemService("connectivity") as ConnectivityManager }
                val capabilities = activeNetwork?.getNetworkCapabilities(activeNetwork.activeNetwork)
                // A network counts only if it has cellular, VPN or Wi-Fi transport. Without one,
                // l1(true) is called at once and nothing is fetched.
                if (activeNetwork == null || capabilities == null || !(capabilities.hasTransport(
                        NetworkCapabilities.TRANSPORT_CELLULAR
                    ) || capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN) || capabilities.hasTransport(
                        NetworkCapabilities.TRANSPORT_WIFI
                    ))
                ) {
                    l1(true)
                } else {
                    // This captures the initialized flag, not a time.
                    val startTime = initialized
                    g5.f_2.f(context as Context)


                    remoteConfig = (g5.f_2.c()
                        .b(Y5.l::class.java) as Y5.l).a()

                    val baseSettings = Y5.i_2().apply { a = 0 }

                    val settings = Y5.i_2(baseSettings)
                    (remoteConfig as Y5.d_2?)?.let { config ->
                        Tasks.call(config.b, V5.h_2(3, config, settings))
                    }
                    (remoteConfig as Y5.d_2?)?.a()
                        ?.addOnCompleteListener(UpdateCompleteListener(this@RemoteConfigManager, l1, startTime))
                }
            } else {

                // Cached preferences exist, so the caller is released first. The fetch continues
                // in the background and reports through ConfigUpdateListener instead of l1.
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
                    g5.f_2.f(context as Context)

                    remoteConfig = (g5.f_2.c()
                        .b(Y5.l::class.java) as Y5.l).a()

                    val baseSettings = Y5.i_2().apply { a = 0 }

                    val settings = Y5.i_2(baseSettings)
                    (remoteConfig as Y5.d_2?)?.let { config ->
                        Tasks.call(config.b, V5.h_2(3, config, settings))
                    }

                    (remoteConfig as Y5.d_2?)?.let { config ->
                        val listener = ConfigUpdateListener(this@RemoteConfigManager, inv, startTime)
                        val handler = config.h
                        // Register the update listener and start listening
                        synchronized(handler) {
                            (handler.d as LinkedHashSet<Any?>).add(listener)
                            handler.e()
                        }
                    }


                }
            }




    }

    /**
     * When a7.f_2.K accepts the value, it is parsed as NativeAdsModel JSON and its adId may be
     * replaced by a test ID for its adType.
     */
    fun resolveAdUnitId(key: String, value: String): String {
        if (a7.f_2.K(value, "{", false)) {
            //Pick the test Ad Unit Id for the ad type
            val jsonObject = h6.m().b(value, TypeToken.get(NativeAdsModel::class.java)) as NativeAdsModel
            // This stays "" for any adType other than Native, Collapsable or Banner, and that ""
            // is then written as adId.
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

            // Only keys present in configMap get the adId swapped and the model re-serialized;
            // other JSON values pass through unchanged.
            val newValue = if ((configMap as Map<*, *>).containsKey(key)) {
                jsonObject.adId = testId
                h6.m().e(jsonObject)
            } else value

            return newValue
        } else {
            // For non-JSON values, an empty value stays empty. A key found in configMap takes the
            // result of G6.B_2.b0, and anything else is returned as fetched.
            return if (value != "") {
                if ((configMap as Map<*, *>).containsKey(key)) G6.B_2.b0((configMap as Map<String, String>), key) as String else value
            } else {
                ""
            }
        }
    }


}
