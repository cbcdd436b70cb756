/*
 * Inflates the exit screen layout and looks up its six child views by id. It passes them, together
 * with the root, to the constructor in declaration order.
 */
package databinding

import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.example.newvoicechanger.R

/** Views of layout exit_screen: fallback image, native ad slot and the three actions. */
class ExitScreenBinding(
    val root: ConstraintLayout,
    val scrollView: ScrollView,
    val emojiImg: ImageView,
    val nativeBottom: FrameLayout,
    val tryNowTxt: TextView,
    val exitBtn: TextView,
    val cancelBtn: TextView
) {
    companion object {
        fun inflate(inflater: LayoutInflater): ExitScreenBinding {
            // No parent is given, so the root stays detached until the caller uses it. The cast
            // requires the layout's root tag to be a ConstraintLayout.
            val root = inflater.inflate(R.layout.exit_screen, null, false) as ConstraintLayout
            return ExitScreenBinding(
                root,
                root.findViewById(R.id.scrollView),
                root.findViewById(R.id.emojiImg),
                root.findViewById(R.id.nativeBottom),
                root.findViewById(R.id.tryNowTxt),
                root.findViewById(R.id.exitBtn),
                root.findViewById(R.id.cancelBtn)
            )
        }
    }
}
