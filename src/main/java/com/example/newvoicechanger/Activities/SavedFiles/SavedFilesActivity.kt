/*
 * Lists saved audio in a tabbed pager: tab 0 shows recordings and every other tab shows downloads,
 * each backed by a lazily created master list. loadFiles empties both lists and then launches
 * LoadFilesCoroutine in the lifecycle scope. refreshRecordingsTab and refreshDownloadsTab find the
 * pager's fragments by tag, remember them in listAdapter and fileAdapter, and hand them copies of
 * the lists. The search view filters the master list of whichever tab is selected on every
 * keystroke. The back key clears both lists, opens MainActivity only in some cases, and finishes.
 */
package com.example.newvoicechanger.Activities.SavedFiles

import app.audio.PlaybackController
import app.audio.recheck.LocaleBaseActivity
import app.factory.TabsPagerAdapter
import app.savedfiles.SavedFilesFragment
import app.savedfiles.SavedMusicFragment
import app.savedfiles2.ArrayListFactory
import app.savedfiles2.LoadFilesCoroutine
import app.savedfiles2.SavedFilesProvider
import app.tabs.TabSelectionListener
import app.ui.effects.ClickDispatcher
import app.ui.events.ClickHandler
import app.util2.applySystemBarPadding
import model.MediaItem2
import databinding.SavedFilesBinding
import ui.listeners.ViewFocusDispatcher
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.Menu
import android.view.MenuItem
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.example.newvoicechanger.Activities.MainScreen.MainActivity
import com.example.newvoicechanger.R
import kotlinx.coroutines.launch

class SavedFilesActivity : LocaleBaseActivity(), SearchView.OnQueryTextListener {

    companion object {
        @JvmField
        val DEFAULT_TAB = 0

        /**
         * Returns null while the pager has not yet created page i; the refresh methods retry in
         * that case.
         */
        @JvmStatic
        fun findFragmentAt(activity: SavedFilesActivity, i: Int): Fragment? {
            // Pager page fragments are looked up by their switcher tag
            val pagerId = activity.binding.viewPager.id
            return activity.supportFragmentManager.findFragmentByTag("android:switcher:$pagerId:$i")
        }
    }

    /**
     * Set by refreshRecordingsTab once tab 0's fragment is found and null until then, so onPause
     * and searching on tab 0 do nothing before that.
     */
    var listAdapter: SavedFilesFragment? = null
    /**
     * Counterpart for tab 1, set by refreshDownloadsTab; searches on any tab other than 0 go to
     * it.
     */
    var fileAdapter: SavedMusicFragment? = null
    var searchView: SearchView? = null
    var searchMenuItem: MenuItem? = null
    var hasPendingRefresh = false

    /**
     * Each lazy builds its value on first access through the given provider or factory, and each
     * typed getter casts the stored value, so a value of another type fails at that getter with a
     * ClassCastException.
     */
    val bindingLazy = lazy(SavedFilesProvider(this, 0))
    val binding: SavedFilesBinding
        get() = bindingLazy.value as SavedFilesBinding

    /**
     * Master lists of loaded items; searches filter these, not what a fragment currently shows.
     */
    val recordingsLazy = lazy(ArrayListFactory.ARRAY_LIST_FACTORY)
    val recordings: ArrayList<MediaItem2>
        get() = recordingsLazy.value as ArrayList<MediaItem2>

    val downloadsLazy = lazy(ArrayListFactory.ARRAY_LIST_FACTORY_2)
    val downloads: ArrayList<MediaItem2>
        get() = downloadsLazy.value as ArrayList<MediaItem2>

    val showHintLazy = lazy(SavedFilesProvider(this, 1))
    val showHint: Boolean
        get() = showHintLazy.value as Boolean

    val showEmptyLazy = lazy(SavedFilesProvider(this, 3))

    val openMainLazy = lazy(SavedFilesProvider(this, 2))
    val openMain: Boolean
        get() = openMainLazy.value as Boolean

    public override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        applySystemBarPadding(binding.appBarLayout, binding.root)

        binding.swipeRefresh.setColorSchemeResources(
            R.color.purple_500,
            R.color.purple_500,
            R.color.purple_500
        )
        binding.swipeRefresh.setOnRefreshListener { loadFiles() }

        TabsPagerAdapter(this, supportFragmentManager, 0).let { pagerAdapter ->
            binding.viewPager.apply {
                adapter = pagerAdapter
                // Keeps pages within two positions of the current one alive, so a tab's fragment
                // stays attached after the user moves away from it.
                offscreenPageLimit = 2
            }

            binding.tabLayout.apply {
                tabRippleColor = null
                // This must run after the adapter is set, because it builds the tabs from the
                // adapter's pages; only then does tabCount count them.
                setupWithViewPager(binding.viewPager)
                for (i in 0 until tabCount) {
                    getTabAt(i)!!.apply {
                        setCustomView(R.layout.custom_tab_layout)
                        val tabTextView = customView?.findViewById<TextView>(R.id.textTitle)
                        // Only tab 0 keeps the layout's default look; every other tab gets the
                        // download title, no background and gray text.
                        if (i == 0) {
                            tabTextView?.text = getString(R.string.recording)
                        } else {
                            tabTextView?.text = getString(R.string.download)
                            tabTextView?.setBackgroundResource(0)
                            tabTextView?.setTextColor(
                                resources.getColor(
                                    R.color.gray2, null
                                )
                            )
                        }
                    }
                }
                addOnTabSelectedListener(TabSelectionListener(this@SavedFilesActivity, 2))
            }
        }

        binding.actionButton.setOnClickListener(ClickDispatcher(3, this, binding))
        binding.toolbar.setNavigationOnClickListener(ClickHandler(this, 21))

        // The first scan runs as soon as the screen is built; the swipe-to-refresh listener calls
        // the same method later.
        loadFiles()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_home, menu)
        searchMenuItem = menu.findItem(R.id.action_search)
        // The non-null cast requires menu_home's search item to carry a SearchView action view;
        // otherwise this line throws.
        searchView = searchMenuItem?.actionView as SearchView
        searchView?.setOnQueryTextListener(this)
        searchView?.setOnQueryTextFocusChangeListener(ViewFocusDispatcher(this, 2))
        return super.onCreateOptionsMenu(menu)
    }

    override fun onKeyDown(i: Int, keyEvent: KeyEvent?): Boolean {
        if (i == KeyEvent.KEYCODE_BACK) {
            // The back key always leaves through exitToMain, so the lists are cleared on the way
            // out.
            exitToMain()
        }
        return false
    }

    override fun onOptionsItemSelected(menuItem: MenuItem): Boolean {
        menuItem.itemId
        return super.onOptionsItemSelected(menuItem)
    }

    override fun onPause() {
        super.onPause()
        // Before playback pauses, the recordings fragment is told to refresh its changed item, if
        // that fragment has been found.
        listAdapter?.refreshChangedItem()
        PlaybackController.pause()
    }

    override fun onQueryTextSubmit(str: String?): Boolean = false

    override fun onQueryTextChange(str: String?): Boolean {
        if (binding.tabLayout.selectedTabPosition == 0) {
            // Filtering starts again from the full list on each change, and a null or empty query
            // keeps every item because every name contains the empty string. Example: the query
            // "voi" keeps "MyVoice" and drops "Track1".
            listAdapter?.showList(ArrayList(recordings.filter { it.name.contains(str ?: "", ignoreCase = true) }))
        } else {
            fileAdapter?.showList(ArrayList(downloads.filter { it.name.contains(str ?: "", ignoreCase = true) }))
        }
        // Returning true marks the change as handled here.
        return true
    }

    fun exitToMain() {
        recordings.clear()
        recordings.removeAll(recordings.toList())

        downloads.clear()
        downloads.removeAll(downloads.toList())

        // MainActivity starts only when showHint or openMain is true; finish runs in every case.
        if (showHint || openMain) {
            Intent(this, MainActivity::class.java).let { intent ->
                intent.putExtras(Bundle())
                startActivity(intent)
            }
        }
        finish()
    }

    fun loadFiles() {
        // Both lists are emptied before the scan is launched, so each scan starts from empty
        // lists.
        recordings.clear()
        recordings.removeAll(recordings.toList())

        downloads.clear()
        downloads.removeAll(downloads.toList())

        // lifecycleScope cancels the scan if the activity is destroyed first.
        lifecycleScope.launch { LoadFilesCoroutine(this@SavedFilesActivity)() }
    }

    /** Shows the scanned recordings in tab 0 once its page exists (a scan that ends first waits for it). */
    fun refreshRecordingsTab(activity: SavedFilesActivity) {
        (findFragmentAt(activity, 0) as? SavedFilesFragment)?.let {
            listAdapter = it
            // A copy is passed, so clearing recordings later in loadFiles or exitToMain does not
            // empty the list the fragment was given.
            it.showList(ArrayList(recordings))
        } ?: binding.viewPager.post { refreshRecordingsTab(activity) }
    }

    /** Shows the scanned downloads in tab 1 once its page exists (a scan that ends first waits for it). */
    fun refreshDownloadsTab(activity: SavedFilesActivity) {
        (findFragmentAt(activity, 1) as? SavedMusicFragment)?.let {
            fileAdapter = it
            // The downloads list is also passed as a copy, for the same reason.
            it.showList(ArrayList(downloads))
        } ?: binding.viewPager.post { refreshDownloadsTab(activity) }
    }

    /** Hook for the native ad that a longer list would show; no ad is placed on this screen. */
    fun refreshTabsIfNeeded(activity: SavedFilesActivity) {
    }
}
