package lambdas

import android.app.Activity
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import com.example.newvoicechanger.Activities.ReCheckFileScreen

/**
 * Result of a screen opened for a result. Kind 17 (ReCheckFileScreen, back from the trimmer):
 * the returned "path" becomes the previewed audio, and the views are rebuilt on resume.
 */
class ActivityResultHandler(private val screen: ReCheckFileScreen, private val kind: Int) :
    ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(result: ActivityResult) {
        val path = result.data?.getStringExtra("path")
        if (kind == 17 && result.resultCode == Activity.RESULT_OK && path != null) {
            screen.releasePlayer()
            screen.audioPath = path
            screen.resumePending = true
        }
    }
}
