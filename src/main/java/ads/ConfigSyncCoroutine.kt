/*
 * Copies every key listed in the controller's remoteValues from the fetched remote config into the
 * DATA_PREF_EDG preferences, then reports completion on the main thread. With forceTest set, each
 * key's live value is stored under the key itself. Otherwise a non-empty key_TEST value is stored
 * under key_TEST. If that value is empty, the value passed through resolveAdUnitId is stored under
 * the key, and any stale key_TEST entry is removed. Nothing is written for a key when remoteConfig
 * is null.
 */
package ads

import android.content.Context
import app.camera.AdLogger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun configSyncCoroutine(
    manager: RemoteConfigManager,
    forceTest: Boolean,
    onDone: (Boolean) -> Unit?
) {
        val configStore = manager.configStore as RemoteAdMainController
        // Only the keys of remoteValues drive the sync, and their mapped values are ignored here.
        for ((key, _) in configStore.remoteValues) {

            when {
                //ForceTest is On -> Remote Values Active
                forceTest -> {
                    (manager.remoteConfig)?.let { remoteConfig ->
                        val value = remoteConfig.getString(key)
                        (manager.context as Context).getSharedPreferences("DATA_PREF_EDG", Context.MODE_PRIVATE).edit().putString(key, value.orEmpty()).apply()
                        if (configStore.debugLogging){
                            AdLogger(manager.context as Context, 1).e("Live Remote Values: $key => $value", AdType2.RemoteConfig)
                        }
                    }
                }
                //ForceTest is off -> Test Id Values Active
                else -> {
                    (manager.remoteConfig)?.let { remoteConfig ->
                        val testValue = remoteConfig.getString("${key}_TEST")
                        if (testValue != ""){
                            (manager.context as Context).getSharedPreferences("DATA_PREF_EDG", Context.MODE_PRIVATE).edit().putString("${key}_TEST", testValue.orEmpty()).apply()
                        } else {
                            val value = manager.resolveAdUnitId(key, remoteConfig.getString(key))
                            (manager.context as Context).getSharedPreferences("DATA_PREF_EDG", Context.MODE_PRIVATE).edit().putString(key, value).apply()
                            (manager.context as Context).getSharedPreferences("DATA_PREF_EDG", Context.MODE_PRIVATE).edit().remove("${key}_TEST").apply()
                        }
                    }
                }
            }
        }
        // onDone always receives true, even when remoteConfig was null and nothing was written.
        withContext(Dispatchers.Main) {
            onDone(true)
        }

}
