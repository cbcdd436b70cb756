package app.bindings

import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout

/** View binding of the About layout (2131558429), built by AppVersionAction index 0. */
class AppVersionBinding(
    val root: ConstraintLayout,
    val cross: AppCompatImageView,
    val home: LinearLayout,
    val rateUs: LinearLayout,
    val share: LinearLayout,
    val titleText: TextView,
    val versionText: TextView
)
