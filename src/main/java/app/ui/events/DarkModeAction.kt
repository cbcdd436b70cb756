/*
 * Handles a toggle of the settings dark-mode switch. It swaps the switch for a progress bar,
 * stores the choice, applies the night mode for the whole app, then restores the switch.
 */
package app.ui.events

import analytics.Analytics
import androidx.appcompat.app.AppCompatDelegate
import app.databinding.SettingBinding
import app.util2.hideView
import app.util2.showView
import com.example.newvoicechanger.Activities.Setting.SettingActivity

/** Applies the dark-mode switch: stores DARK_MODE and sets the night mode, the spinner showing meanwhile. */
class DarkModeAction(
    private val binding: SettingBinding,
    private val activity: SettingActivity,
    private val checked: Boolean
) {
    fun run() {
        binding.switchDark.hideView()
        binding.darkProgressBar.showView()
        // The stored flag is written asynchronously by apply(). App.onCreate reads a DARK_MODE
        // flag at start-up.
        Analytics.getPreferences().edit().putBoolean("DARK_MODE", checked).apply()
        AppCompatDelegate.setDefaultNightMode(
            if (checked) AppCompatDelegate.MODE_NIGHT_YES else AppCompatDelegate.MODE_NIGHT_NO
        )
        binding.darkProgressBar.hideView()
        binding.switchDark.showView()
    }
}
