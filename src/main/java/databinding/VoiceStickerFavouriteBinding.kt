/*
 * Holds the views of the favourite stickers screen: its list, an empty-state layout beside it, and
 * the app bar and toolbar. inflate creates the tree once and passes the root and its four children
 * to the constructor in parameter order.
 */
package databinding

import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.example.newvoicechanger.R
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.MaterialToolbar

/** Binding of activity_voice_sticker_favourite. */
class VoiceStickerFavouriteBinding(
    val root: ConstraintLayout,
    val appBarLayout: AppBarLayout,
    val emptyLayout: ConstraintLayout,
    val recyclerView: RecyclerView,
    val toolbar: MaterialToolbar,
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): VoiceStickerFavouriteBinding {
            // With a null parent the root's XML layout params aren't applied; the root must be a
            // ConstraintLayout for the cast.
            val v = inflater.inflate(R.layout.activity_voice_sticker_favourite, null, false) as ConstraintLayout
            return VoiceStickerFavouriteBinding(
                v, v.findViewById(R.id.appBarLayout), v.findViewById(R.id.emptyLayout),
                v.findViewById(R.id.recyclerView), v.findViewById(R.id.toolbar)
            )
        }
    }
}
