/*
 * Inflates the pull-to-refresh list layout without attaching it to the parent, which is left to
 * the caller, and exposes its list.
 */
package bindings

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.example.newvoicechanger.R

/** View binding of R.layout.refresh_list: a pull-to-refresh list. */
class RefreshListBinding(val root: SwipeRefreshLayout, val swipeRefresh: SwipeRefreshLayout, val recyclerView: RecyclerView) {
    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?): RefreshListBinding {
            // The layout's root must be a SwipeRefreshLayout; otherwise this cast throws.
            val v = inflater.inflate(R.layout.refresh_list, parent, false) as SwipeRefreshLayout
            // root and swipeRefresh are the same view object.
            return RefreshListBinding(v, v, v.findViewById(R.id.recyclerView))
        }
    }
}
