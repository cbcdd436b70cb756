package app.recording

import android.widget.Toast
import androidx.activity.result.ActivityResultCallback
import com.example.newvoicechanger.Activities.Record.AudioRecordingScreen
import com.example.newvoicechanger.R

/** Result of the recording screen's permission request: a refusal is told in a toast; once granted the user taps again. */
class RecordPermissionResult(private val screen: AudioRecordingScreen) : ActivityResultCallback<Map<String, Boolean>> {
    override fun onActivityResult(result: Map<String, Boolean>) {
        if (!result.values.all { it }) {
            Toast.makeText(screen, R.string.permission_required, Toast.LENGTH_SHORT).show()
        }
    }
}
