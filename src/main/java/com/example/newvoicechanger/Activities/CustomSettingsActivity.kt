/*
 * Shows two toggles whose starting positions come from the app's ad configuration, then hands
 * later changes to a listener tagged with the switch index, 0 or 1.
 */
package com.example.newvoicechanger.Activities

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SwitchCompat
import com.example.newvoicechanger.Ads.App
import com.example.newvoicechanger.R
import app.audio.recheck.SettingsCheckListener
import app.audio.recheck.SwitchProvider

class CustomSettingsActivity : AppCompatActivity() {

    val firstSwitch: SwitchCompat by lazy(SwitchProvider(this, 0))
    val secondSwitch: SwitchCompat by lazy(SwitchProvider(this, 1))

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_settings)
        val application = this.application as App
        // The non-null assertion throws if adConfig is missing. Checked states are set before the
        // listeners attach, so restoring them fires no listener.
        val switchStates = application.adConfig!!.getSwitchStates()
        firstSwitch.isChecked = switchStates.first
        secondSwitch.isChecked = switchStates.second
        firstSwitch.setOnCheckedChangeListener(SettingsCheckListener(this, 0))
        secondSwitch.setOnCheckedChangeListener(SettingsCheckListener(this, 1))
    }
}
