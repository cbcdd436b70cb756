/*
 * Opens the try-voice effect screen. On creation it logs two analytics events and runs
 * SelectEffectSetup in the lifecycle scope. The binding and two other values are built lazily
 * through SelectEffectLambda with indices 0, 1 and 2. The back key logs an exit event, clears the
 * fragment and activity held by the app's ad config, and closes the task's activities.
 */
package com.example.newvoicechanger.Activities.SelectEffect

import ui.selecteffect.SelectEffectLambda
import ui.selecteffect.SelectEffectSetup
import databinding.SelectEffectBinding
import app.audio.recheck.LocaleBaseActivity
import com.example.newvoicechanger.Ads.App
import android.os.Bundle
import android.view.KeyEvent
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import analytics.Analytics

class SelectEffectActivity : LocaleBaseActivity() {

    companion object {
        @JvmField
        val INITIAL_EFFECT = 0
    }

    val bindingLazy: Lazy<Any?> = lazy(SelectEffectLambda(this, 0))
    val binding: SelectEffectBinding
        get() = bindingLazy.value as SelectEffectBinding

    val tryVoice: Lazy<Any?> = lazy(SelectEffectLambda(this, 2))

    val effectList: Lazy<Any?> = lazy(SelectEffectLambda(this, 1))

    public override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)

        Analytics.logEvent(
            "try_voice_effect_screen",
            "try_voice_effect_screen"
        )

        Analytics.logEvent(
            "tryvoice_scrnOpn",
            "tryvoice_scrnOpn"
        )

        lifecycleScope.launch { SelectEffectSetup(this@SelectEffectActivity).setup() }
    }

    override fun onKeyDown(i: Int, keyEvent: KeyEvent?): Boolean {

        if (i == KeyEvent.KEYCODE_BACK) {

            Analytics.logEvent(
                "ExtFrom_tryvoiceScren",
                "ExtFrom_tryvoiceScren"
            )
            // Requires the application object to be App; with any other Application class this
            // cast throws.
            val app = applicationContext as App
            app.adConfig?.apply {
                fragment = null
                activity = null
            }
            finish()
            // finishAffinity also finishes the activities below this one in the task that share
            // its affinity, so back does not return to an earlier screen.
            finishAffinity()
        }

        return false
    }
}
