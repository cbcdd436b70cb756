package app.recording

import ads.AdCallback
import android.app.Activity
import android.content.Intent
import com.example.newvoicechanger.Activities.ReCheckFileScreen

/** After the interstitial of a saved video recording: opens ReCheckFileScreen with its sound and video. */
class RecheckNavigator(
    private val activity: Activity,
    private val audioPath: String,
    private val videoPath: String,
) : AdCallback {
    override fun onAdFinished(shown: Boolean) {
        activity.startActivity(
            Intent(activity, ReCheckFileScreen::class.java)
                .putExtra("AudioPath", audioPath)
                .putExtra("VideoPath", videoPath)
                .putExtra("from", "record")
        )
    }
}
