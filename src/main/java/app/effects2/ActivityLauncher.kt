package app.effects2

import android.content.Intent
import app.effects.ApplyEffectsLambda
import com.example.newvoicechanger.Activities.ApplyAffects.ApplyEffectsActivity
import com.example.newvoicechanger.Activities.FileSaved.FileSaveActivity
import com.example.newvoicechanger.Activities.FileSaved.FormatActivity
import com.example.newvoicechanger.Activities.FullScreenActivity

/**
 * Kind 26: the effect player's end-of-playback listener; [owner] is the ApplyEffectsActivity and
 * onPlaybackFinished resets its controls (ApplyEffectsLambda kind 1).
 * Kinds 11 (FileSaveActivity) and 12 (FormatActivity): the full-screen button action, which opens
 * FullScreenActivity with the screen's video.
 */
class ActivityLauncher(val kind: Int, val binding: Any?, val owner: Any) : () -> Unit {

    constructor(owner: ApplyEffectsActivity, kind: Int) : this(kind, null, owner)

    fun onPlaybackFinished() {
        ApplyEffectsLambda(owner as ApplyEffectsActivity, 1).invoke()
    }

    override fun invoke() {
        when (kind) {
            11 -> {
                val activity = owner as FileSaveActivity
                activity.startActivity(
                    Intent(activity, FullScreenActivity::class.java).putExtra("videoPath", activity.videoPath)
                )
            }
            else -> {
                val activity = owner as FormatActivity
                activity.fullScreenLauncher.launch(
                    Intent(activity, FullScreenActivity::class.java).putExtra("videoPath", activity.videoPath)
                )
            }
        }
    }
}
