/*
 * Holds the button of a file row in OptionsAdapter; findViewById runs once, at construction.
 */
package ads

import android.view.View
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import com.example.newvoicechanger.R

class FileViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val button: Button = view.findViewById(R.id.button)
}
