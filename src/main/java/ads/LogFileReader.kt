/*
 * Loads a log file into a TextView, reading it line by line and doubling each line break so that
 * entries are separated by a blank line; any read error shows a fixed message instead.
 */
package ads

import android.widget.TextView
import com.example.remotead.LogsActivity
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.InputStreamReader

class LogFileReader(
    private val activity: LogsActivity,
    private val textView: TextView
) : (File) -> Unit {

    override fun invoke(file: File) {
        val fileContent = try {
            val fileInputStream = FileInputStream(file)
            val inputStreamReader = InputStreamReader(fileInputStream)
            val bufferedReader = BufferedReader(inputStreamReader)
            val stringBuilder = StringBuilder()
            var line = bufferedReader.readLine()
            while (line != null) {
                stringBuilder.append(line).append("\n")
                line = bufferedReader.readLine()
            }
            bufferedReader.close()
            stringBuilder.toString()
        } catch (e: Exception) {
            e.printStackTrace()
            "Error reading file."
        }

        // For a file holding a and b on two lines, the text becomes a, a blank line, b, and
        // another blank line.
        val mch = fileContent.replace("\n", "\n\n")
        textView.text = mch
    }
}
