/*
 * Supplies what GridMediaFragment needs, chosen by kind. Kind 0 stops the swipe-refresh spinner
 * and returns Unit, and any other kind builds an AppContextProvider over the fragment's activity
 * with an ActionHandler of kind 9.
 */
package imports

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.files.AppContextProvider
import app.savedfiles.ActionHandler

class GridAdapterFactory(
    val fragment: GridMediaFragment,
    val kind: Int,
) : Function0<Any> {
    override fun invoke(): Any {
        return when (kind) {
            0 -> (fragment.binding.swipeRefresh as SwipeRefreshLayout).setRefreshing(false)
            else ->
                AppContextProvider(
                    fragment.requireActivity(),
                    ActionHandler(fragment, 9),
                )
        }
    }
}
