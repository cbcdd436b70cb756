package app.effects

import ads.AdCallback
import android.util.Log

/** Native ad events of the effects screen (kind 0: library layout, kind 1: app layout); logged only. */
class ApplyEffectsAdCallback(private val kind: Int) : AdCallback {
    override fun onAdLoadResult(loaded: Boolean) {
        Log.d("ApplyEffects", "native ad $kind loaded: $loaded")
    }
}
