/*
 * Click listener for the effects screen: a nonzero mode reapplies the activity's current effect
 * when one is set, and mode 0 hands control to the activity's exit handling.
 */
package app.effects

import com.example.newvoicechanger.Activities.ApplyAffects.ApplyEffectsActivity

class ApplyEffectsClickHandler(
    val activity: ApplyEffectsActivity,
    val mode: Int
) : android.view.View.OnClickListener {
    override fun onClick(view: android.view.View?) {
        val activity = activity
        if (mode != 0) {
            val list = ApplyEffectsActivity.effects
            val o = activity.currentEffect
            if (o != null)
                activity.applyEffect(o)
        } else {
            val list = ApplyEffectsActivity.effects
            activity.handleExit()
        }
    }
}
