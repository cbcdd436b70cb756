/*
 * Click handler that sends the save screen back to its main screen; every mode makes the same
 * navigateToMain call.
 */
package app.export

import android.view.View
import com.example.newvoicechanger.Activities.FileSaved.FileSaveActivity

class FileSaveClickListener(
    private val activity: FileSaveActivity,
    private val mode: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (mode) {
            0 -> activity.navigateToMain()

            else -> activity.navigateToMain()
        }
    }
}
