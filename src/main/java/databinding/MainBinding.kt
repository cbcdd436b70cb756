/*
 * Inflates the home layout and looks up each child view from the root once, when the binding is
 * built.
 */
package databinding

import android.view.LayoutInflater
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.example.newvoicechanger.R

/** View binding of the home layout (R.layout.activity_main). */
class MainBinding(val root: ConstraintLayout) {
    /**
     * appBarLayout is declared as a ConstraintLayout, not an AppBarLayout. Each declared type must
     * match the view in the XML, or the lookup fails at run time.
     */
    val appBarLayout: ConstraintLayout = root.findViewById(R.id.appBarLayout)
    val titleTv: TextView = root.findViewById(R.id.titleTv)
    val listRv: RecyclerView = root.findViewById(R.id.listRv)
    val btnRecord: ConstraintLayout = root.findViewById(R.id.btnRecord)
    val btnSetting: AppCompatImageView = root.findViewById(R.id.btnSetting)
    val pro: AppCompatImageView = root.findViewById(R.id.pro)

    companion object {
        // No parent is passed, so the root stays detached until it is set as content.
        fun inflate(inflater: LayoutInflater) =
            MainBinding(inflater.inflate(R.layout.activity_main, null, false) as ConstraintLayout)
    }
}
