/*
 * Copies remote config values into the "DATA_PREF_EDG" preferences for each key in
 * configStore.remoteValues, then reports true on the main thread. In debug mode the raw value is
 * stored under the key. Otherwise a non-empty KEY_TEST value is stored under KEY_TEST. When
 * KEY_TEST is empty, the base value passes through resolveAdUnitId, is stored under the key, and
 * any stale KEY_TEST preference is removed. UpdateCompleteListener runs sync on an IO coroutine.
 */
package ads

import app.camera.AdLogger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class RemoteValuesSync(
    private val configManager: RemoteConfigManager,
    private val debugMode: Boolean,
    private val callback: AdRequest2
) {
    suspend fun sync() {
        configManager.configStore.remoteValues.forEach { (adKey, _) ->
            // Nothing is stored for a key while the remote config is not available
            val remote = configManager.remoteConfig ?: return@forEach
            if (debugMode) {
                val fetched = remote.getString(adKey)
                configManager.context.getSharedPreferences("DATA_PREF_EDG", 0)
                    .edit().putString(adKey, fetched.takeIf { it.isNotEmpty() } ?: "").apply()
                if (configManager.configStore.debugLogging)
                    AdLogger(configManager.context,1).e("Live Remote Values: $adKey => $fetched", AdType2.RemoteConfig)
            } else {
                val testValue = remote.getString("${adKey}_TEST")
                // Example: if "BANNER_TEST" is "x", only "BANNER_TEST" is written and the stored
                // "BANNER" value stays unchanged.
                if (!testValue.equals("")) {
                    configManager.context.getSharedPreferences("DATA_PREF_EDG", 0)
                        .edit().putString("${adKey}_TEST", testValue.takeIf { it.isNotEmpty() } ?: "").apply()
                } else {
                    val baseValue = remote.getString(adKey)
                    val resolvedId = configManager.resolveAdUnitId(adKey, baseValue)
                    configManager.context.getSharedPreferences("DATA_PREF_EDG", 0)
                        .edit().putString(adKey, resolvedId.takeIf { it.isNotEmpty() } ?: "").apply()
                    configManager.context.getSharedPreferences("DATA_PREF_EDG", 0)
                        .edit().remove("${adKey}_TEST").apply()
                }
            }
        }
        // The callback is switched to the main thread after all keys are processed.
        withContext(Dispatchers.Main) {
            callback.invoke(true)
        }
    }
}
