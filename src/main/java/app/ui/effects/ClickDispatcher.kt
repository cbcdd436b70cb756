/*
 * Routes a click to one of three behaviors picked by the action code, casting receiver and
 * argument to types that depend on that code. Action 0 shows a dialog for an effects row and
 * refreshes the selected row. Action 1 reverses the file or folder list of the current imports tab
 * and passes it back to its view. Any other code toggles a sort state on the saved files screen,
 * re-sorts the current tab's list and shows it again. A receiver or argument of the wrong type
 * throws ClassCastException at click time, not at construction.
 */
package app.ui.effects

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.example.newvoicechanger.Activities.ImportsFiles.ImportsFilesActivity
import com.example.newvoicechanger.Activities.SavedFiles.SavedFilesActivity
import com.example.newvoicechanger.R
import databinding.ImportsFilesBinding
import databinding.SavedFilesBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import sorting.FileSortComparator
import java.util.Collections

/**
 * The expected types of receiver and argument depend on action; the saved files branch takes the
 * activity as receiver and the binding as argument, the reverse of action 1.
 */
class ClickDispatcher(
    private val action: Int,
    private val receiver: Any,
    private val argument: Any
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (action) {
            0 -> {
                val adapter = receiver as EffectsAdapter2
                val holder = argument as RecyclerView.ViewHolder
                // Dispatchers.Main posts the block rather than running it inline, so the
                // notifyItemChanged call below runs before the dialog is built.
                CoroutineScope(Dispatchers.Main).launch {
                    ShowLoadingDialog(adapter, holder).run()
                }
                adapter.notifyItemChanged(adapter.selectedPosition)
            }

            1 -> {
                val importsFilesBinding = receiver as ImportsFilesBinding
                val importsFilesActivity = argument as ImportsFilesActivity
                if (importsFilesBinding.tabLayout.selectedTabPosition == 0) {
                    // The reversal is in place, so each click flips the order and two clicks
                    // restore it; the list changes even when no player exists to show it.
                    Collections.reverse(importsFilesActivity.fileList)
                    val audioPlayer = importsFilesActivity.audioPlayer
                    if (audioPlayer != null) {
                        audioPlayer.setItems(importsFilesActivity.fileList)
                    }
                } else {
                    Collections.reverse(importsFilesActivity.folderList)
                    val tabController = importsFilesActivity.tabController
                    if (tabController != null) {
                        tabController.showItems(importsFilesActivity.folderList)
                    }
                }
            }

            else -> {
                val savedFilesActivity = receiver as SavedFilesActivity
                val savedFilesBinding = argument as SavedFilesBinding
                val tabLayout = savedFilesBinding.tabLayout
                val button = savedFilesBinding.button
                // The flag is a two-state toggle: when it is true, this click clears it and sorts
                // with comparator 5 or 6; when it is false, the click sets it and uses 7 or 8, and
                // the button image marks the new state.
                if (savedFilesActivity.hasPendingRefresh) {
                    savedFilesActivity.hasPendingRefresh = false
                    button.setImageResource(R.drawable.bg_btn_orange5)
                    if (tabLayout.selectedTabPosition == 0) {
                        val recordings = savedFilesActivity.recordings
                        // Lists with zero or one entry skip the sort but are still handed to the
                        // adapter.
                        if (recordings.size > 1) {
                            recordings.sortWith(FileSortComparator(5))
                        }
                        val listAdapter = savedFilesActivity.listAdapter
                        if (listAdapter != null) {
                            listAdapter.showList(savedFilesActivity.recordings)
                        }
                    } else {
                        val downloads = savedFilesActivity.downloads
                        if (downloads.size > 1) {
                            downloads.sortWith(FileSortComparator(6))
                        }
                        val fileAdapter = savedFilesActivity.fileAdapter
                        if (fileAdapter != null) {
                            fileAdapter.showList(savedFilesActivity.downloads)
                        }
                    }
                } else {
                    // Example: with the flag false on tab 0, one click sets it, shows
                    // bg_btn_orange51 and sorts recordings with comparator 7; a second click sorts
                    // them with comparator 5.
                    savedFilesActivity.hasPendingRefresh = true
                    button.setImageResource(R.drawable.bg_btn_orange51)
                    if (tabLayout.selectedTabPosition == 0) {
                        val recordings = savedFilesActivity.recordings
                        if (recordings.size > 1) {
                            recordings.sortWith(FileSortComparator(7))
                        }
                        val listAdapter = savedFilesActivity.listAdapter
                        if (listAdapter != null) {
                            listAdapter.showList(savedFilesActivity.recordings)
                        }
                    } else {
                        val downloads = savedFilesActivity.downloads
                        if (downloads.size > 1) {
                            downloads.sortWith(FileSortComparator(8))
                        }
                        val fileAdapter = savedFilesActivity.fileAdapter
                        if (fileAdapter != null) {
                            fileAdapter.showList(savedFilesActivity.downloads)
                        }
                    }
                }
            }
        }
    }
}
