/*
 * Supplies what ImportFilesFragment needs, chosen by kind. Kind 0 builds a FilesAdapter over the
 * fragment's activity with an ActionHandler of kind 8, and any other kind stops the swipe-refresh
 * spinner and returns Unit.
 */
package imports

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.files.FilesAdapter
import app.savedfiles.ActionHandler

class ListAdapterFactory(
    val fragment: ImportFilesFragment,
    val kind: Int,
) : Function0<Any> {
    override fun invoke(): Any {
        return when (kind) {
            0 ->
                FilesAdapter(
                    fragment.requireActivity(),
                    ActionHandler(fragment, 8),
                )
            else -> (fragment.binding.swipeRefresh as SwipeRefreshLayout).setRefreshing(false)
        }
    }
}
