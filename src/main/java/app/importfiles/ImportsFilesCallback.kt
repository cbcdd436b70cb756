/*
 * Acts as one callback whose behaviour is chosen by the type code. Type 1 answers consent by
 * fetching remote config with a type-0 callback, so consent chains into 0. Type 0 loads the
 * interstitial. Type 2 sends a loaded media list to the list fragment at pager position 0, and any
 * other type sends it to the grid fragment at position 1.
 */
package app.importfiles

import com.example.newvoicechanger.Activities.ImportsFiles.ImportsFilesActivity
import com.example.newvoicechanger.Ads.App
import androidx.fragment.app.Fragment
import imports.GridMediaFragment
import imports.ImportFilesFragment
import model.MediaItem2

class ImportsFilesCallback(private val activity: ImportsFilesActivity, private val type: Int) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (type) {
            0 -> {
                value as Boolean
                // The flag is set before any ad work, so only the first type-0 call does the ad
                // setup and later calls do nothing.
                if (!activity.nativeAdEnabled) {
                    activity.nativeAdEnabled = true
                    // The ad work runs only when the ad configuration's recorded activity is an
                    // ImportsFilesActivity; otherwise only the flag changes.
                    if ((activity.application as App).adConfig?.activity is ImportsFilesActivity) {
                        ( activity.application as App).adConfig?.checkConnectivity(NoOpBooleanHandler.instance)
                        App.sessionState?.stopTimer()
                        App.sessionState?.onEnterBackground()
                        ImportsFilesActivity.loadInterstitialAd(activity)
                    }
                }
            }
            1 -> {
                value as Boolean
                ((activity.application as App).adConfig?.remoteConfig)?.fetchRemoteConfig(ImportsFilesCallback(activity, 0))
            }
            2 -> {
                // A null list is ignored: no fragment, list or ad is touched.
                val receivedList = value as ArrayList<MediaItem2>?
                if (receivedList != null) {
                    val currentFragment: Fragment? = ImportsFilesActivity.findFragmentAt(activity, 0)

                    // The list is delivered only to a fragment that is added and neither detached
                    // nor being removed; otherwise it is dropped and fileList keeps its old
                    // contents.
                    if (currentFragment != null && currentFragment.isAdded && !currentFragment.isDetached && !currentFragment.isRemoving) {
                        if (currentFragment is ImportFilesFragment) {
                            activity.audioPlayer = currentFragment
                            // The native ad needs more than four items: with 5 items it is shown,
                            // with 4 it is not.
                            if (receivedList.size > 4) {
                                ImportsFilesActivity.showNativeAd(activity)
                            }

                            // The fragment gets the list before fileList is replaced, so fileList
                            // then matches what was shown; an empty list clears both the fragment
                            // and fileList.
                            if (receivedList.isNotEmpty()) {
                                activity.audioPlayer?.setItems(receivedList)
                                activity.fileList.clear()
                                activity.fileList.removeAll(activity.fileList)
                                activity.fileList.addAll(receivedList)
                            } else {
                                activity.fileList.clear()
                                activity.fileList.removeAll(activity.fileList)
                                activity.audioPlayer?.setItems(ArrayList())
                            }
                        }
                    }
                }
            }
            else -> {
                value as ArrayList<MediaItem2>?
                if (value != null) {
                    // This follows the same flow as type 2, but uses position 1,
                    // GridMediaFragment, tabController and folderList.
                    val currentFragment: Fragment? = ImportsFilesActivity.findFragmentAt(activity, 1)
                    if (currentFragment != null && currentFragment.isAdded && !currentFragment.isDetached && !currentFragment.isRemoving) {
                        if (currentFragment is GridMediaFragment) {
                            activity.tabController = currentFragment
                            if (value.size > 4) {
                                ImportsFilesActivity.showNativeAd(activity)
                            }

                            if (value.isNotEmpty()) {
                                activity.tabController?.showItems(value)
                                activity.folderList.clear()
                                activity.folderList.removeAll(activity.folderList)
                                activity.folderList.addAll(value)
                            } else {
                                activity.tabController?.showItems(ArrayList())
                                activity.folderList.clear()
                                activity.folderList.removeAll(activity.folderList)
                            }
                        }
                    }
                }
            }
        }
    }
}
