/*
 * Lists the files of the logs folder chosen by name under the app's files directory, and opens a
 * clicked file into the header TextView through LogFileReader.
 */
package ads

import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.remotead.LogsActivity
import java.io.File

class LogFolderListener(
    private val activity: LogsActivity,
    private val list: RecyclerView,
    private val header: TextView
) : (String) -> Unit {

    override fun invoke(selection: String) {
        val folderPath = File(activity.filesDir, "logs_$selection")

        // Cleared first so that a missing or empty folder leaves the list blank.
        list.adapter = null
        folderPath.listFiles()?.let { files ->
            if (files.isNotEmpty()) {
                list.layoutManager = LinearLayoutManager(activity)
                list.adapter = OptionsAdapter(files) { LogFileReader(activity, header)(it as File) }
            }
        }
    }
}
