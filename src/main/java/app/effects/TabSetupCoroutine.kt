/*
 * Prepares the apply-effects screen. It pads the toolbar and root for the system bars, reads the
 * audio path from the intent, attaches the tab pager and styles each tab. It then wires tab
 * selection, sets up the players and hides the bottom banner frame.
 */
package app.effects

import android.widget.FrameLayout
import android.widget.TextView
import analytics.Analytics
import app.factory.TabsPagerAdapter
import app.tabs.TabSelectionListener
import app.util2.applySystemBarPadding
import app.util2.hideView
import com.example.newvoicechanger.Activities.ApplyAffects.ApplyEffectsActivity
import com.example.newvoicechanger.R

fun ApplyEffectsActivity.setupTabs() {

    val toolbar = binding.appBarLayout
    val rootLayout = binding.root
    applySystemBarPadding(toolbar, rootLayout)

    // A missing AudioPath extra leaves audioPath empty rather than null.
    audioPath = intent.getStringExtra("AudioPath") ?: ""

    val pagerAdapter = TabsPagerAdapter(
        this,
        supportFragmentManager,
        1
    )

    binding.viewPager.adapter = pagerAdapter
    binding.tabs.setTabRippleColor(null)
    binding.tabs.setupWithViewPager(binding.viewPager)

    for (i in 0 until binding.tabs.tabCount) {
        val tab = binding.tabs.getTabAt(i)!!
        tab.setCustomView(R.layout.tab_layout)
        val customView = tab.customView
        val tabTextView = customView?.findViewById<TextView>(R.id.tabTitle)

        // Tab 0 starts as the selected tab: it gets the selected background and logs
        // voice_effects. Every other tab gets no background and white text, so
        // TabSelectionListener must swap these styles as selection changes.
        if (i == 0) {
            tabTextView?.text = getString(R.string.edit)
            tabTextView?.setBackgroundResource(R.drawable.tab_selected_background)

            Analytics.logEvent("voice_effects", "voice_effects")
        } else {
            tabTextView?.text = getString(R.string.Preview)
            tabTextView?.setBackgroundResource(0)
            tabTextView?.setTextColor(resources.getColor(R.color.white, null))
        }
    }

    binding.tabs.addOnTabSelectedListener(TabSelectionListener(this, 1))

    setupPlayers()

    // The banner container stays hidden on this screen.
    val adView = binding.bannerAdView.frameBottom as FrameLayout
    adView.hideView()

}
