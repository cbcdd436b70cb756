/*
 * Supplies one of three lazily computed values for EffectsAdapter2, chosen by type: the system
 * AudioManager, a maximum stream volume from adapter.audioManager, or the stored subscription
 * flag.
 */
package app.ui.effects

import android.media.AudioManager
import androidx.preference.PreferenceManager
import prefs.AppPreferences

class LazyLookup(
    private val adapter: EffectsAdapter2,
    private val type: Int
) : () -> Any {

    override fun invoke(): Any {
        when (type) {
            0 -> return adapter.context.getSystemService("audio") as AudioManager
            1 -> return (adapter.audioManager.value as AudioManager).getStreamMaxVolume(3)
            else -> {
                val preferences = PreferenceManager.getDefaultSharedPreferences(adapter.context!!)
                // This branch also stores the preferences in AppPreferences each time it runs.
                AppPreferences.preferences = preferences
                return preferences.getBoolean("SUBSCRIPTION_DONE", false)
            }
        }
    }
}
