package app.callback

import ads.AdCallback
import android.app.Activity
import android.content.Intent

/**
 * What runs once an interstitial is done (shown or not). Kind 10 (trim voice) returns the trimmed
 * file's path to the screen that opened the trimmer, under "path", and closes the trimmer; kind 28
 * (format export) does the same with the converted file.
 */
class ActionCallback(private val kind: Int, private val activity: Activity, private val path: String) : AdCallback {
    override fun onAdFinished(shown: Boolean) {
        when (kind) {
            10, 28 -> {
                activity.setResult(Activity.RESULT_OK, Intent().putExtra("path", path))
                activity.finish()
            }
        }
    }
}
