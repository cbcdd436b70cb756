/*
 * Lists the host SavedFilesActivity's downloads through a RecordingAdapter and removes an entry
 * from downloads when the adapter reports a delete. onCreateView attaches the adapter and, when
 * downloads is non-empty, hands it to showList.
 */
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

class SavedMusicFragment: Fragment() {
    lateinit var binding: FragmentSavedListBinding

    /**
     * The adapter is lazy, so requireActivity runs on first use, which must happen while the
     * fragment is attached. The callback removes by item, not by position, and a failed cast is
     * caught and printed.
     */
    val adapter by lazy {
        RecordingAdapter(
            requireActivity(),

            { item, adapterPosition ->
                try {
                    (requireActivity() as SavedFilesActivity).downloads.remove(item)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            },
            false
        )
    }

    fun showList(list: ArrayList<MediaItem2>) {
        adapter.submitList(ArrayList(list))
        // A copy is submitted, so a later change to the caller's list reaches the adapter as a change,
        // and every row is bound again.
        adapter.notifyDataSetChanged()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentSavedListBinding.inflate(inflater, container)
        binding.recyclerView.adapter = adapter
        // An empty downloads list skips showList, so no list is submitted to the adapter.
        if ((requireActivity() as SavedFilesActivity).downloads.size > 0)
            showList((requireActivity() as SavedFilesActivity).downloads)
        return binding.root
    }

}
