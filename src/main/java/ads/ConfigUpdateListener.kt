package ads

import com.google.firebase.remoteconfig.ConfigUpdate
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigException

/**
 * Live remote-config updates: on each update the values are activated and synced into the
 * stored ad values (UpdateCompleteListener case 1); errors are ignored.
 */
class ConfigUpdateListener(
    private val manager: RemoteConfigManager,
    private val callback: AdRequest2,
    private val debug: Boolean
) : com.google.firebase.remoteconfig.ConfigUpdateListener {

    override fun onUpdate(configUpdate: ConfigUpdate) {
        (manager.remoteConfig as FirebaseRemoteConfig?)?.fetchAndActivate()
            ?.addOnCompleteListener(UpdateCompleteListener(manager, callback, debug, 1))
    }

    override fun onError(error: FirebaseRemoteConfigException) {}
}
