/*
 * Handles tab changes for one of three hosts picked by kind: 0 moves a ViewPager, 1 restyles the
 * tab labels of an ApplyEffectsActivity, and any other value restyles those of a
 * SavedFilesActivity. Each callback casts host to the type that matches kind, so a host of the
 * wrong type throws ClassCastException. On selection a label gets a drawable background and gray50
 * text, and on unselection its background is cleared and its text becomes gray300. For the
 * saved-files host, unselection also collapses the search view, reloads a list, refreshes the
 * recordings adapter and pauses playback.
 */
package app.tabs

import android.view.KeyEvent
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import app.audio.PlaybackController
import com.example.newvoicechanger.Activities.ApplyAffects.ApplyEffectsActivity
import com.example.newvoicechanger.Activities.SavedFiles.SavedFilesActivity
import com.example.newvoicechanger.R
import com.google.android.material.tabs.TabLayout

class TabSelectionListener(
    private val host: KeyEvent.Callback,
    private val kind: Int
) : TabLayout.OnTabSelectedListener {

    private fun resetTabLabel(tab: TabLayout.Tab) {}
    private fun highlightTabLabel(tab: TabLayout.Tab) {}

    override fun onTabSelected(tab: TabLayout.Tab) {
        when (kind) {
            0 -> {
                // The bare cast smart-casts host for the rest of the branch, so a tab at position
                // 2 sets the pager to page 2.
                host as ViewPager
                host.currentItem = tab.position
            }

            1 -> {
                host as ApplyEffectsActivity
                // If the tab has no custom view, or that view lacks the id, textView is null and
                // both styling calls below are skipped.
                val textView = tab.customView?.findViewById<TextView>(R.id.nametextView)
                textView?.setBackgroundResource(R.drawable.sharpcorner)

                textView?.setTextColor(host.getResources().getColor(R.color.gray50, null))
            }

            else -> {
                host as SavedFilesActivity
                val textView = tab.customView?.findViewById<TextView>(R.id.textTitle)
                textView?.setBackgroundResource(R.drawable.roundcornermainbtn)
                textView?.setTextColor(host.getResources().getColor(R.color.gray50, null))
            }
        }
    }

    override fun onTabUnselected(tab: TabLayout.Tab) {
        when (kind) {
            // Unselection does nothing for the pager host.
            0 -> {
            }

            1 -> {
                tab.customView?.findViewById<TextView>(R.id.nametextView)?.setBackgroundResource(0)
                tab.customView?.findViewById<TextView>(R.id.nametextView)?.setTextColor(
                    (host as ApplyEffectsActivity).getResources().getColor(R.color.gray300, null)
                )
            }

            else -> {
                tab.customView?.findViewById<TextView>(R.id.textTitle)?.setBackgroundResource(0)
                tab.customView?.findViewById<TextView>(R.id.textTitle)?.setTextColor(
                    (host as SavedFilesActivity).getResources().getColor(R.color.gray300, null)
                )

                // The search view is collapsed before the list is reloaded below.
                if ((host as SavedFilesActivity).searchView != null) {
                    (host as SavedFilesActivity).searchView!!.setIconified(true)
                    (host as SavedFilesActivity).searchView!!.onActionViewCollapsed()
                }

                // Position 0 reloads the recordings through listAdapter, and any other position
                // reloads the downloads through fileAdapter. A null adapter means no reload.
                if ((host as SavedFilesActivity).binding.tabLayout.getSelectedTabPosition() == 0) {

                    if ((host as SavedFilesActivity).listAdapter != null) {
                        (host as SavedFilesActivity).listAdapter!!.showList((host as SavedFilesActivity).recordings)
                    }
                } else {

                    if ((host as SavedFilesActivity).fileAdapter != null) {
                        (host as SavedFilesActivity).fileAdapter!!.showList((host as SavedFilesActivity).downloads)
                    }
                }

                // Runs whichever tab is selected, as long as listAdapter exists.
                if ((host as SavedFilesActivity).listAdapter != null) {
                    (host as SavedFilesActivity).listAdapter!!.refreshChangedItem()
                }

                PlaybackController.pause()
            }
        }
    }

    /**
     * Reselecting a tab does nothing for any kind.
     */
    override fun onTabReselected(tab: TabLayout.Tab) {}
}
