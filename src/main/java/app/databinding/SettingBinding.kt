package app.databinding

import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import com.example.newvoicechanger.Utils.Switch
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.MaterialToolbar

/** View binding of the settings layout (2131558450), built by SettingActionLambda index 0; rows in id order. */
class SettingBinding(
    val root: ConstraintLayout,
    val appBarLayout: AppBarLayout,
    val darkProgressBar: ProgressBar,
    val frameLayout: FrameLayout,
    val lytAbout: ConstraintLayout,
    val lytCustomer: ConstraintLayout,
    val lytFQS: ConstraintLayout,
    val lytLanguage: ConstraintLayout,
    val lytMore: ConstraintLayout,
    val lytPrivacy: ConstraintLayout,
    val lytRate: ConstraintLayout,
    val savedFiles: ConstraintLayout,
    val lytShare: ConstraintLayout,
    val lytUser: ConstraintLayout,
    val marqueeText: TextView,
    val premium: CardView,
    val lytSetting: ConstraintLayout,
    val switchDark: Switch,
    val toolbar: MaterialToolbar
)
