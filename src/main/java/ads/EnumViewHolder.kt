/*
 * Holds the button of an AdType2 row; OptionsAdapter creates this holder from
 * error_file_list_item.
 */
package ads

import android.view.View
import com.example.newvoicechanger.R
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView

class EnumViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val button: Button = view.findViewById(R.id.button)
}
