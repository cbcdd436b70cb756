/*
 * Checked-change listener for the custom settings screen that saves a toggle into the
 * DATA_PREF_EDG preferences. Mode 0 writes forceShow, mode 1 writes toastShow, and any other mode
 * does nothing. A value is written only when the ad config exists.
 */
package app.audio.recheck

import android.content.Context
import android.view.KeyEvent
import android.widget.CompoundButton
import com.example.newvoicechanger.Activities.CustomSettingsActivity
import com.example.newvoicechanger.Ads.App
import com.google.android.material.chip.Chip

class SettingsCheckListener(
    private val owner: KeyEvent.Callback,
    private val mode: Int
) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) {
        when (mode) {
            0 -> {
                // In modes 0 and 1 the owner must be a CustomSettingsActivity, or the cast throws.
                val activity = owner as CustomSettingsActivity
                // isPressed is false for changes made from code, such as restoring a saved state,
                // so only user taps are saved.
                if (button.isPressed) {
                    val adConfig = (activity.application as App).adConfig
                    if (adConfig != null) {
                        adConfig.context.getSharedPreferences("DATA_PREF_EDG", Context.MODE_PRIVATE)
                            .edit().putBoolean("forceShow", isChecked).apply()
                    }
                }
            }
            1 -> {
                val activity = owner as CustomSettingsActivity
                if (button.isPressed) {
                    val adConfig = (activity.application as App).adConfig
                    if (adConfig != null) {
                        adConfig.context.getSharedPreferences("DATA_PREF_EDG", Context.MODE_PRIVATE)
                            .edit().putBoolean("toastShow", isChecked).apply()
                    }
                }
            }
            else -> {
            }
        }
    }
}
