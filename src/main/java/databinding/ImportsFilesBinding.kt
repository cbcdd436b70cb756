package databinding

import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager.widget.ViewPager
import com.example.newvoicechanger.R
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.tabs.TabLayout

/** View binding of R.layout.imports_files (the import screen). */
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
) {
    companion object {
        fun inflate(inflater: LayoutInflater): ImportsFilesBinding {
            val v = inflater.inflate(R.layout.imports_files, null, false)
            return ImportsFilesBinding(
                v as ConstraintLayout, v.findViewById(R.id.btnImport), v.findViewById(R.id.appBarLayout),
                v.findViewById(R.id.btnBack), v.findViewById(R.id.btnGrant), v.findViewById(R.id.nativeArea),
                v.findViewById(R.id.noPermissionLyt), v.findViewById(R.id.pb), v.findViewById(R.id.tabLayout),
                v.findViewById(R.id.toolbar), v.findViewById(R.id.viewPager)
            )
        }
    }
}
