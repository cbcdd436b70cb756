/*
 * Builds the import screen from the activity's binding. A two-page TabsPagerAdapter is attached to
 * the view pager, and the tab layout is linked to the pager. Each tab is then given a custom view
 * with its own label. Listeners are then set on the tabs and on the import, grant, toolbar and
 * back controls.
 */
package app.importfiles

import android.widget.TextView
import app.factory.TabsPagerAdapter
import app.stickers.SwitchLambda
import app.ui.effects.ClickDispatcher
import app.util2.setSafeClick
import com.example.newvoicechanger.Activities.ImportsFiles.ImportsFilesActivity

class ImportsSetupTask(private val activity: ImportsFilesActivity) {
    fun run() {
        val binding = activity.binding

        val adapter = TabsPagerAdapter(activity, activity.supportFragmentManager, 2)
        binding.viewPager.adapter = adapter
        // A limit of 2 with two pages keeps both pages created, not only the visible one.
        binding.viewPager.offscreenPageLimit = 2
        binding.tabLayout.tabRippleColor = null
        // setupWithViewPager creates the tabs from the adapter, so the loop below must run after
        // it.
        binding.tabLayout.setupWithViewPager(binding.viewPager)

        repeat(binding.tabLayout.getTabCount()) { i ->
            val tab = binding.tabLayout.getTabAt(i)
            tab!!.setCustomView(2131558515)
            val tabView = tab.customView
            val tabText = tabView?.findViewById<TextView>(2131362303)
            // Both tabs get their labels, but only the second tab has its background cleared and
            // its text colour set.
            if (i == 0) {
                tabText?.setText(activity.getString(2132017212))
            } else {
                tabText?.setText(activity.getString(2132017818))
                tabText?.setBackgroundResource(0)
                tabText?.setTextColor(activity.getResources().getColor(2131099685, null))
            }
        }
        binding.tabLayout.addOnTabSelectedListener(TabSelectionListener(activity, binding))
        activity.binding.btnImport.setSafeClick(1000L) { SwitchLambda(13, binding, activity)() }
        activity.binding.btnGrant.setOnClickListener(ClickDispatcher(1, binding, activity))
        activity.binding.toolbar.setNavigationOnClickListener(ImportsFilesClickListener(activity, 0))
        activity.binding.btnBack.setOnClickListener(ImportsFilesClickListener(activity, 1))
    }
}
