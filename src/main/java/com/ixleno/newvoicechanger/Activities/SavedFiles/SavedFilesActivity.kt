/*
 * Shows saved audio and video recordings in two ViewPager tabs, backed by the audioFiles and
 * videoFiles lists that ReloadFilesTask refills on every onResume and on swipe-to-refresh. The
 * toolbar search filters whichever tab is selected by name, ignoring case, and hands the result to
 * that tab's adapter. While the search field has focus, the add button and the toolbar navigation
 * are rewired to leave search mode, and they are restored afterwards. Leaving by the back key or
 * the toolbar goes through exitToMain, which opens MainActivity only when the screen was launched
 * after a save or a share.
 */
package com.ixleno.newvoicechanger.Activities.SavedFiles

import adapters.AudioAdapter
import adapters.VideoAdapter
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import base.BaseActivity
import com.ixleno.newvoicechanger.Activities.MainScreen.MainActivity
import com.ixleno.newvoicechanger.R
import databinding.ActivitySavedFilesBinding
import helpers.MediaPlayerHelper
import kotlinx.coroutines.launch
import model.SavedFile
import saved.ReloadFilesTask
import tabs.TabSelectedListener
import ui.ClickHandler
import ui.ScreenSlidePagerAdapter
import utils.setupInsets

class SavedFilesActivity : BaseActivity(), SearchView.OnQueryTextListener {
    val binding by lazy { ActivitySavedFilesBinding.inflate(layoutInflater) }
    val audioFiles by lazy { arrayListOf<SavedFile>() }
    val videoFiles by lazy { arrayListOf<SavedFile>() }

    var audioAdapter: AudioAdapter? = null
    var videoAdapter: VideoAdapter? = null

    var searchView: SearchView? = null
    var searchItem: MenuItem? = null
    var isSearch = false

    /**
     * Read from the launching intent, and with fromShare it decides in exitToMain whether back
     * should return to a fresh MainActivity.
     */
    val launchedFromSave  by lazy { intent.getBooleanExtra("Launched_From_Save", false) }
    val fromShare by lazy { intent.getBooleanExtra("fromShare", false) }
    val hasStoredItems by lazy { intent.getBooleanExtra("hasStoredItems", false) }

    /**
     * Empties both lists before the coroutine runs, so rows from earlier loads are not duplicated
     * when the task fills them again.
     */
    fun reloadFiles() {
        audioFiles.clear()
        audioFiles.removeAll(audioFiles.toSet())

        videoFiles.clear()
        videoFiles.removeAll(videoFiles.toSet())

        lifecycleScope.launch(block = ReloadFilesTask(this@SavedFilesActivity))
    }

    /**
     * If neither launch flag is set, the activity simply finishes, returning to whatever started
     * it. Otherwise MainActivity is started and this screen finishes.
     */
    fun exitToMain() {
        audioFiles.clear()
        audioFiles.removeAll(audioFiles.toSet())

        videoFiles.clear()
        videoFiles.removeAll(videoFiles.toSet())
        if (!launchedFromSave && !fromShare) {
            finish()
        } else {
            val intent = Intent(this, MainActivity::class.java)
            intent.putExtras(Bundle())
            startActivity(intent)
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)


        setSupportActionBar(binding.toolbar)

        setupInsets(this, binding.appBarLayout, binding.root)

        binding.apply {

            swipeRefresh.setColorSchemeResources(R.color.theme, R.color.theme, R.color.theme)
            // The spinner is turned off at once, without waiting for the launched reload coroutine
            // to finish.
            swipeRefresh.setOnRefreshListener {
                reloadFiles()
                swipeRefresh.isRefreshing = false
            }

            val adapter = ScreenSlidePagerAdapter(
                this@SavedFilesActivity, supportFragmentManager, 2
            )
            /** View Pager **/
            viewPager.adapter = adapter
            // A limit of 2 keeps both tab pages alive, so neither page is rebuilt when the user
            // switches tabs.
            viewPager.offscreenPageLimit = 2

            /** Tabs **/
            tabLayout.tabRippleColor = null
            tabLayout.setupWithViewPager(viewPager)
            // Gives each tab a custom view. Tab 0 gets name_1, and every later tab gets name_2
            // with its background cleared and white text.
            for (i in 0 until tabLayout.tabCount) {
                val tab = tabLayout.getTabAt(i)!!
                tab.setCustomView(R.layout.custom_tab)
                val textView = tab.customView?.findViewById<TextView>(R.id.tabText)
                if (i == 0) {
                    textView?.text = getString(R.string.name_1)
                } else {
                    textView?.text = getString(R.string.name_2)
                    textView?.setBackgroundResource(0)
                    textView?.setTextColor(
                        resources.getColor(
                            R.color.white, null
                        )
                    )
                }
            }
            tabLayout.addOnTabSelectedListener(TabSelectedListener(this@SavedFilesActivity, 1))


            /** Create **/
            addButton.setOnClickListener(ClickHandler(this@SavedFilesActivity, 3, this))


            /** Go Back **/
            toolbar.setNavigationOnClickListener {
                exitToMain()
            }
        }

    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.toolbar_menu, menu)

        searchItem = menu.findItem(R.id.menu_search)

        searchView = searchItem?.actionView as SearchView

        searchView?.apply {
            setOnQueryTextListener(this@SavedFilesActivity)

            // Focus switches the screen into search mode. A later navigation click leaves it by
            // restoring the plus icon and add handler (mode 2), collapsing the search view, and
            // showing the search item only on the first tab. It then reinstalls exitToMain as the
            // navigation action.
            setOnQueryTextFocusChangeListener { _, hasFocus ->

                 binding.apply {
                     if (hasFocus) {
                         addButton.setImageResource(R.drawable.double_tick)
                         isSearch = true

                         toolbar.setNavigationOnClickListener {
                             tabLayout.visibility = View.VISIBLE
                             addButton.setImageResource(R.drawable.plus)
                             addButton.setOnClickListener(ClickHandler(this@SavedFilesActivity, 2, this@apply))
                             isSearch = false
                             searchItem?.collapseActionView()
                             searchItem?.isVisible = tabLayout.selectedTabPosition == 0

                             toolbar.setNavigationOnClickListener {
                                 exitToMain()
                             }

                         }
                     } else {

                         // On focus loss the add button goes back to mode 3, the same handler set
                         // in onCreate.
                         addButton.setOnClickListener(ClickHandler(this@SavedFilesActivity, 3, this@apply))
                         addButton.setImageResource(R.drawable.plus)

                         toolbar.setNavigationOnClickListener {
                             exitToMain()
                         }
                     }
                }
            }
        }

        return super.onCreateOptionsMenu(menu)

    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_search -> {
            }

        }
        return super.onOptionsItemSelected(item)
    }

    override fun onQueryTextSubmit(query: String?): Boolean {
        return false
    }

    /**
     * Filters the currently selected tab's full list by name without case, so the backing lists
     * keep every file and only the adapter sees the subset.
     */
    override fun onQueryTextChange(newText: String?): Boolean {
        if (binding.tabLayout.selectedTabPosition == 0) {
            audioAdapter?.updateList(audioFiles.filter { it.name.contains(newText.orEmpty(), true) })

        } else {
            videoAdapter?.updateList(videoFiles.filter { it.name.contains(newText.orEmpty(), true) })

        }
        return true
    }

    /**
     * Finds a page fragment by the tag FragmentPagerAdapter gives it, built from the ViewPager id
     * and the page position.
     */
    fun findFragment(activity: SavedFilesActivity, num: Int): Fragment? {

        return activity.supportFragmentManager.findFragmentByTag("android:switcher:" + activity.binding.viewPager.id + ":" + num)
    }

    /**
     * Stops any playback so audio does not continue after the screen leaves the foreground.
     */
    override fun onPause() {
        super.onPause()
        audioAdapter?.stopPlayback()
        MediaPlayerHelper.stop()
    }

    override fun onResume() {
        super.onResume()
        // Reloading here refreshes the lists each time the screen returns, including after files
        // are added or removed elsewhere.
        reloadFiles()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitToMain()
        }
        return false
    }
}
