/*
 * Receives activity results for the effects screen. A nonzero mode finishes the activity on an OK
 * result. Mode 0 takes a returned audio path, resets the first effects page's selection, drops
 * pending player callbacks and rebuilds the players.
 */
package app.effects

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import app.ambient.EffectsFragment
import app.ui.effects.EffectsAdapter2
import com.example.newvoicechanger.Activities.ApplyAffects.ApplyEffectsActivity

class ApplyEffectsResultHandler(
    val activity: ApplyEffectsActivity,
    val mode: Int
) : ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(result: ActivityResult) {
        val activity = activity

        if (mode != 0) {
            val list = ApplyEffectsActivity.effects

            // -1 is Activity.RESULT_OK; any other code, including a cancel, leaves the activity
            // open.
            if (result.resultCode == -1) {
                activity.finish()
            }
        } else {
            val list = ApplyEffectsActivity.effects

            if (result.resultCode == -1) {
                val path: String? = result.data?.getStringExtra("path")
                if (path != null) {
                    activity.audioPath = path
                    // Tag under which the view pager's adapter keeps its first page
                    val tag = "android:switcher:" + activity.binding.viewPager.id + ":0"
                    val frag = activity.supportFragmentManager.findFragmentByTag(tag)
                    // The fragment is touched only while it is attached and not being removed.
                    // Otherwise the selection reset is skipped, but setupPlayers still runs.
                    if (frag != null && frag.isAdded && !frag.isDetached && !frag.isRemoving && frag is EffectsFragment) {
                        val adapter = frag.adapter
                        (adapter as EffectsAdapter2).selectedPosition = 0
                        (adapter as EffectsAdapter2).notifyDataSetChanged()
                    }
                    val ap = activity.audioPlayer
                    if (ap != null) {
                        // Removing every pending callback and message on the old player's handler
                        // stops queued work from acting after the audio path changes.
                        ap.handler.removeCallbacksAndMessages(null)
                    }
                    // These flags and the current effect are reset before setupPlayers, so the new
                    // file starts unprepared and with no effect applied.
                    activity.isPrepared = false
                    activity.isFirstPlay = true
                    activity.currentEffect = null
                    activity.setupPlayers()
                }
            }
        }
    }
}
