/*
 * Lists imported audio items with pull-to-refresh, backed by a FilesAdapter made lazily through
 * ListAdapterFactory kind 0. setItems replaces the whole list, and updateSelection flags the
 * active items as marked and redraws one row. A pull only stops the spinner. A list already loaded
 * before the view existed is delivered through ImportsFilesCallback kind 2.
 */
package imports

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.files.FilesAdapter
import bindings.RefreshListBinding
import com.example.newvoicechanger.R
import com.example.newvoicechanger.Activities.ImportsFiles.ImportsFilesActivity
import com.example.newvoicechanger.Ads.App
import app.importfiles.ImportsFilesCallback
import java.util.ArrayList
import model.MediaItem2

class ImportFilesFragment : Fragment() {

    val adapter by lazy {
        ListAdapterFactory(this, 0).invoke() as FilesAdapter
    }

    lateinit var binding: RefreshListBinding
    fun updateSelection() {
        // positionToUpdate keeps only the last active index. For example, active items at 1 and 4
        // both get marked, but only row 4 is notified.
        var positionToUpdate = -1
        adapter.currentList.forEachIndexed { index, mediaItem ->
            if ((mediaItem as MediaItem2).isActive) {
                mediaItem.isMarked = true
                positionToUpdate = index
            }
        }
        if (positionToUpdate != -1) {
            adapter.notifyItemChanged(positionToUpdate)
        }
    }

    fun setItems(items: ArrayList<MediaItem2>) {
        // A new ArrayList is submitted, so the adapter does not share the caller's list, and then
        // every row is redrawn.
        adapter.submitList(ArrayList(items))
        adapter.notifyDataSetChanged()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = RefreshListBinding.inflate(inflater, container)
        (binding.recyclerView as RecyclerView).setAdapter(adapter)
        (binding.swipeRefresh as SwipeRefreshLayout).setColorSchemeResources(*intArrayOf(R.color.primaryColor, R.color.primaryColor, R.color.primaryColor))
        (binding.swipeRefresh as SwipeRefreshLayout).setOnRefreshListener { ListAdapterFactory(this, 1)() }
        // A list loaded before this page was attached is shown once the page is in place.
        binding.root.post { App.importQueryHandler?.audioList?.value?.let { v -> (activity as? ImportsFilesActivity)?.let { ImportsFilesCallback(it, 2)(ArrayList(v)) } } }
        return binding.root as SwipeRefreshLayout
    }
}
