/*
 * Holds the saved files screen views and adds two alias getters for views the constructor already
 * takes.
 */
package databinding

import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.ViewPager
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.tabs.TabLayout

/** View binding of R.layout.saved_files; built by app.savedfiles2.SavedFilesProvider mode 0. */
class SavedFilesBinding(
    val root: ConstraintLayout,
    val appBarLayout: AppBarLayout,
    val actionButton: AppCompatImageButton,
    val frameLayout: FrameLayout,
    val swipeRefresh: SwipeRefreshLayout,
    val tabLayout: TabLayout,
    val toolbar: MaterialToolbar,
    val viewPager: ViewPager
) {
    val button: AppCompatImageButton get() = actionButton
    /**
     * headerView returns the tab layout typed as View, so only View methods are reachable through
     * it. Calls on the tabs need tabLayout.
     */
    val headerView: View get() = tabLayout
}
