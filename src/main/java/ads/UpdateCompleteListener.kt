/*
 * Handles completion of a remote config update task. On failure it calls the callback with false.
 * On success it launches an IO coroutine that copies the values into preferences and marks
 * "AD_PREFERENCE" as "UPDATED". Case 0 syncs through configSyncCoroutine; any other case uses
 * RemoteValuesSync and requires the callback to be an AdRequest2.
 */
package ads

import android.content.SharedPreferences
import android.util.Log
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class UpdateCompleteListener (
    private val remoteConfig: RemoteConfigManager,
    private val callback: Function1<Boolean, Unit?>,
    private val debug: Boolean,
    private val case: Int
) : OnCompleteListener<Boolean> {
    override fun onComplete(task: Task<Boolean>) {
        // Case 0 passes the plain callback to configSyncCoroutine.
        when (case) {
            0 -> {
                if (task.isSuccessful) {
                    Log.d("TESTLOG", "Updated event triggered: ")
                    CoroutineScope(Dispatchers.IO).launch {
                        configSyncCoroutine(
                            remoteConfig,
                            debug,
                            callback
                        )
                    }

                    var ww = remoteConfig.context
                    val ptt1: SharedPreferences = ww.getSharedPreferences("DATA_PREF_EDG", 0)
                    // Written right after the launch, so the marker can appear before the
                    // coroutine has copied any value.
                    ptt1.edit().putString("AD_PREFERENCE", "UPDATED").apply()
                } else callback.invoke(false)
            }

            else -> {
                if (task.isSuccessful) {
                    Log.d("TESTLOG", "Updated event triggered: ")
                    // Throws ClassCastException when this listener was built with any other
                    // callback type.
                    val adCallback = callback as AdRequest2
                    CoroutineScope(Dispatchers.IO).launch {
                        RemoteValuesSync(
                            configManager = remoteConfig,
                            debugMode = debug,
                            callback = adCallback
                        ).sync()
                    }

                    var ww = remoteConfig.context
                    val ptt1: SharedPreferences = ww.getSharedPreferences("DATA_PREF_EDG", 0)
                    ptt1.edit().putString("AD_PREFERENCE", "UPDATED").apply()
                } else callback.invoke(false)
            }
        }

    }
}
