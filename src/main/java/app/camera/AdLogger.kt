package app.camera

import ads.AdType2
import android.content.Context
import android.util.Log
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Ad debug log: each message goes to logcat and is appended to filesDir/logs_<type>/<day>.txt,
 * the folders the log viewer (LogsActivity) lists.
 */
class AdLogger(private val context: Context, val kind: Int) {

    fun e(message: String, type: AdType2) = log(message, type)

    fun log(message: String, type: AdType2) {
        Log.d("AdLogger", "$type: $message")
        try {
            val dir = File(context.filesDir, "logs_${type.name}")
            dir.mkdirs()
            val day = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date())
            val time = SimpleDateFormat("HH:mm:ss", Locale.US).format(Date())
            File(dir, "$day.txt").appendText("$time $message\n")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
