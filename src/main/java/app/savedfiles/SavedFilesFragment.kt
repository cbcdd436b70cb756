package app.savedfiles

import app.factory.RecordingAdapter
import databinding.FragmentSavedListBinding
import model.MediaItem2
import com.example.newvoicechanger.Activities.SavedFiles.SavedFilesActivity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

class SavedFilesFragment: Fragment() {
    lateinit var binding: FragmentSavedListBinding

    /**
     * The lambdas call requireActivity only when invoked, so rows read and remove straight from
     * the activity's recordings list. Calling them while the fragment is detached throws.
     */
    val adapter by lazy {
        RecordingAdapter(
            requireActivity(),

            { item, adapterPosition ->
                try {
                    (requireActivity() as SavedFilesActivity).recordings.remove(item)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            },
            false
        )
    }

    // Marks selected items as changed and refreshes the last of them
    fun refreshChangedItem() {
        var changedIdx = -1
        // Each item has its own try block, so one failing item does not stop the rest from being
        // flagged.
        adapter.currentList.forEachIndexed { index, mediaItem ->
            try {
                if (mediaItem.isSelected) {
                    mediaItem.isChanged = true
                    changedIdx = index
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // -1 means no item is selected, so nothing is notified.
        if (changedIdx != -1) {
            adapter.notifyItemChanged(changedIdx)
        }
    }

    fun showList(list: ArrayList<MediaItem2>) {
        adapter.submitList(ArrayList(list))
        // A copy is submitted, so a later change to the caller's list (a sort, a delete) reaches
        // the adapter as a change. This also forces a full rebind.
        adapter.notifyDataSetChanged()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentSavedListBinding.inflate(inflater, container)
        binding.recyclerView.adapter = adapter
        // An empty list is never submitted, so the adapter keeps whatever it held before.
        if ((requireActivity() as SavedFilesActivity).recordings.size > 0)
            showList((requireActivity() as SavedFilesActivity).recordings)
        return binding.root
    }

}
