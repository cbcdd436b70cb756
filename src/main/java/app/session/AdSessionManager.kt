package app.session

import app.effects.EffectInfo
import com.example.newvoicechanger.Activities.ApplyAffects.ApplyEffectsActivity

/**
 * Process-wide session of the effects screen: the presets last loaded from "effects.dat", and the
 * playback that saving stops.
 */
class AdSessionManager private constructor() {
    var effects: ArrayList<EffectInfo> = ArrayList()

    /** The screen's controls return to their start state (called by its end-of-playback reset). */
    fun reset() {
        for (effect in ApplyEffectsActivity.effects) effect.isPlaying = false
    }

    /** Stops whatever preset is marked as playing. */
    fun stop() {
        reset()
    }

    companion object {
        private val instance = AdSessionManager()

        @JvmStatic
        fun get(): AdSessionManager = instance

        @JvmStatic
        fun getInstance(): AdSessionManager = instance
    }
}
