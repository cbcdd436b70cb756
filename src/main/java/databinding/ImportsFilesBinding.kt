package databinding

import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager.widget.ViewPager
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.tabs.TabLayout

/** View binding of the import screen; built by app.importfiles.ImportsFilesInit type 0. */
class ImportsFilesBinding(
    val root: ConstraintLayout,
    val btnImport: TextView,
    val appBarLayout: AppBarLayout,
    val btnBack: AppCompatTextView,
    val btnGrant: AppCompatImageButton,
    val frameLayout: FrameLayout,
    val noPermissionLyt: ConstraintLayout,
    val pb: ProgressBar,
    val tabLayout: TabLayout,
    val toolbar: MaterialToolbar,
    val viewPager: ViewPager
)
