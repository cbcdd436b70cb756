package callbacks

import android.content.Context
import android.util.Log
import app.util2.scanMediaFile
import com.arthenica.ffmpegkit.FFmpegSession
import com.arthenica.ffmpegkit.FFmpegSessionCompleteCallback
import com.arthenica.ffmpegkit.ReturnCode

/**
 * End of an FFmpeg session: on success the output is handed to the media scanner and onResult
 * gets true; on failure or cancel onResult gets false. kind names the caller.
 */
class FFmpegCallback(
    private val context: Context,
    private val outputPath: String,
    private val onResult: (Boolean) -> Unit,
    val kind: Int = 0,
) : FFmpegSessionCompleteCallback {
    override fun apply(session: FFmpegSession) {
        if (ReturnCode.isSuccess(session.returnCode)) {
            context.scanMediaFile(outputPath) { _, _ -> }
            onResult(true)
        } else {
            Log.d("TAG", "Command failed with state ${session.state} and rc ${session.returnCode}.${session.failStackTrace}")
            onResult(false)
        }
    }
}
