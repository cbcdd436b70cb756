/*
 * Inflates the onboarding layout and pairs its root with the page container, which it finds by id.
 */
package databinding

import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentContainerView
import com.example.newvoicechanger.R

/** Views of layout activity_onboard: the page container view_pager starts with OnboardOne. */
class ActivityOnboardBinding(val root: ConstraintLayout, val viewPager: FragmentContainerView) {
    companion object {
        fun inflate(inflater: LayoutInflater): ActivityOnboardBinding {
            // The layout is inflated with no parent, so the root is detached until the caller sets
            // it as content. The cast fails if the layout's root tag is not a ConstraintLayout.
            val root = inflater.inflate(R.layout.activity_onboard, null, false) as ConstraintLayout
            return ActivityOnboardBinding(root, root.findViewById(R.id.view_pager))
        }
    }
}
