/*
 * Styles the import screen's tabs as the selection changes. The selected tab's name label gets a
 * highlight background and white text, and an unselected one loses its background and turns dark
 * gray. Selecting the second tab also refreshes the audio player's selection and pauses playback.
 */
package app.importfiles

import android.widget.TextView

import app.audio.PlaybackController
import com.google.android.material.tabs.TabLayout

import com.example.newvoicechanger.Activities.ImportsFiles.ImportsFilesActivity
import com.example.newvoicechanger.R

import databinding.ImportsFilesBinding

class TabSelectionListener(
    private val activity: ImportsFilesActivity,
    private val binding: ImportsFilesBinding
) : TabLayout.OnTabSelectedListener {

    override fun onTabSelected(tab: TabLayout.Tab) {
        tab.customView?.findViewById<TextView>(R.id.name)?.apply {
            setBackgroundResource(R.drawable.select_bacground_third_tab)
        }
        tab.customView?.findViewById<TextView>(R.id.name)
            ?.setTextColor(activity.resources.getColor(R.color.white, null))

        // Position 1 is the second tab; when audioPlayer is null, only the playback pause happens.
        if (binding.tabLayout.selectedTabPosition == 1) {
            activity.audioPlayer?.updateSelection()
            PlaybackController.pause()
        }
    }

    override fun onTabUnselected(tab: TabLayout.Tab) {
        tab.customView?.findViewById<TextView>(R.id.name)?.apply {
            setBackgroundResource(0)
        }
        tab.customView?.findViewById<TextView>(R.id.name)
            ?.setTextColor(activity.resources.getColor(R.color.dark_gray, null))
    }

    override fun onTabReselected(tab: TabLayout.Tab) {
        // Do nothing here
    }
}
