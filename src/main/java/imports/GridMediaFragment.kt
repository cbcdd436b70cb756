/*
 * Shows imported video items in a three-column grid with pull-to-refresh. The adapter is made
 * lazily through GridAdapterFactory kind 1. onCreateView wires it into the RecyclerView, and
 * showItems later swaps in new items and stops the spinner. A pull only stops the spinner. After
 * layout, any video list already held by App.importQueryHandler goes through ImportsFilesCallback
 * kind 3.
 */
package imports

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.audio.GridSpacingDecoration
import app.files.AppContextProvider
import bindings.RefreshListBinding
import com.example.newvoicechanger.R
import com.example.newvoicechanger.Activities.ImportsFiles.ImportsFilesActivity
import com.example.newvoicechanger.Ads.App
import app.importfiles.ImportsFilesCallback
import java.util.ArrayList
import model.MediaItem2

class GridMediaFragment : Fragment() {
    lateinit var binding: RefreshListBinding

    val adapter by lazy { GridAdapterFactory(this, 1).invoke() as AppContextProvider }

    /**
     * Needs binding, so it only works after onCreateView has run; the whole grid is redrawn
     * because no per-item changes are reported.
     */
    fun showItems(filesList: ArrayList<MediaItem2>) {
        adapter.setMediaItems(filesList)
        adapter.notifyDataSetChanged()
        (binding.swipeRefresh as SwipeRefreshLayout).setRefreshing(false)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = RefreshListBinding.inflate(inflater, container)
        (binding.recyclerView as RecyclerView).apply {
            layoutManager = GridLayoutManager(requireActivity(), 3)
            setHasFixedSize(true)
            isNestedScrollingEnabled = false
            val marginParams = layoutParams as ConstraintLayout.LayoutParams
            // The same dimen_10 size sets the left and right margins and the decoration spacing,
            // so the outer gaps match the gaps between cells.
            marginParams.setMargins(resources.getDimension(R.dimen.dimen_10).toInt(), 0, resources.getDimension(R.dimen.dimen_10).toInt(), 0)
            layoutParams = marginParams
            addItemDecoration(
                GridSpacingDecoration(resources.getDimension(R.dimen.dimen_10).toInt())
            )
            itemAnimator = DefaultItemAnimator()
            adapter = this@GridMediaFragment.adapter
        }
        (binding.swipeRefresh as SwipeRefreshLayout).apply {
            setColorSchemeResources(*intArrayOf(R.color.primaryColor, R.color.primaryColor, R.color.primaryColor))
            // A pull runs factory kind 0, which only resets the spinner and reloads nothing.
            setOnRefreshListener { GridAdapterFactory(this@GridMediaFragment, 0)() }
        }
        // Runs after the view is laid out and hands on a copy of the list; it does nothing if the
        // handler, the list or the activity is missing, or if the activity is not an
        // ImportsFilesActivity.
        binding.root.post { App.importQueryHandler?.videoList?.value?.let { v -> (activity as? ImportsFilesActivity)?.let { ImportsFilesCallback(it, 3)(ArrayList(v)) } } }
        return binding.root as SwipeRefreshLayout
    }
}
