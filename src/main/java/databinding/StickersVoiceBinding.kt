/*
 * Holds the views of the stickers screen, built by inflating its layout once through the
 * companion's inflate. The constructor takes the root and then five child views looked up by id,
 * so every field points into the same inflated tree.
 */
package databinding

import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.example.newvoicechanger.R
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.MaterialToolbar

/** Binding of activity_stickers_voice. */
class StickersVoiceBinding(
    val root: ConstraintLayout,
    val appBarLayout: AppBarLayout,
    val addToFav: AppCompatImageView,
    val frameAds: FrameLayout,
    val recyclerView: RecyclerView,
    val toolbar: MaterialToolbar,
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): StickersVoiceBinding {
            // With a null parent, the root's XML layout params aren't applied; the cast fails
            // unless the layout's root is a ConstraintLayout.
            val v = inflater.inflate(R.layout.activity_stickers_voice, null, false) as ConstraintLayout
            // Each findViewById type is inferred from its constructor parameter; frameAds comes
            // from the id frameLayout.
            return StickersVoiceBinding(
                v, v.findViewById(R.id.appBarLayout), v.findViewById(R.id.addToFav), v.findViewById(R.id.frameLayout),
                v.findViewById(R.id.recyclerView), v.findViewById(R.id.toolbar)
            )
        }
    }
}
