/*
 * Inflates the sound adjustment layout and keeps its root, app bar and toolbar.
 */
package app.databinding

import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.example.newvoicechanger.R
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.MaterialToolbar

/** View binding of SoundAdjustmentActivity (R.layout.sound_adjustment). */
class SoundAdjustmentBinding(
    val root: ConstraintLayout,
    val appBarLayout: AppBarLayout,
    val toolbar: MaterialToolbar
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): SoundAdjustmentBinding {
            // The cast needs the layout's top view to be a ConstraintLayout; it is inflated
            // unattached, so the caller adds it itself.
            val view = inflater.inflate(R.layout.sound_adjustment, null, false) as ConstraintLayout
            return SoundAdjustmentBinding(view, view.findViewById(R.id.appBarLayout), view.findViewById(R.id.toolbar))
        }
    }
}
