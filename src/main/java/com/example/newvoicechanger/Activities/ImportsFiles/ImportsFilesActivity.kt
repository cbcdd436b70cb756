/*
 * Lists the device's audio and video for import, with this activity holding the lists, the binding
 * and the fragments the pager shows. onCreate checks the read permissions: if they are held it
 * reloads media when either list is empty or absent; if not, it asks for them. A grant triggers
 * the load and shows the pager. A denial can end in a dialog that sends the user to the app
 * settings and sets isSettingsOpened, which onResume uses to re-check and load. Interstitial and
 * native ads are started in separate coroutines on the lifecycle scope.
 */
package com.example.newvoicechanger.Activities.ImportsFiles

import ads.AdPosition
import ads.InterstitialManager
import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.KeyEvent
import android.widget.FrameLayout
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import app.audio.recheck.LocaleBaseActivity
import app.audio.ProgressController
import app.importfiles.ImportsFilesInit
import app.importfiles.ImportsSetupTask
import app.importfiles.ListProvider
import com.bumptech.glide.Glide
import com.example.newvoicechanger.Activities.MainScreen.MainActivity
import com.example.newvoicechanger.Ads.App
import com.example.newvoicechanger.R
import databinding.ImportsFilesBinding
import imports.GridMediaFragment
import imports.ImportFilesFragment
import kotlinx.coroutines.launch
import model.MediaItem2
import app.audio.PlaybackController
import app.util2.applySystemBarPadding
import app.util2.hasAllPermissions
import app.util2.hideView
import app.util2.showView

class ImportsFilesActivity : LocaleBaseActivity() {

    private var nativeAdShown = false
    private var interstitialAdInstance: InterstitialManager? = null
    val interstitialAd: InterstitialManager? get() = interstitialAdInstance
    var nativeAdEnabled = false
    /**
     * The binding comes from ImportsFilesInit with selector 0, cast to ImportsFilesBinding; it is
     * lazy, so it is built on first access, which is at the latest setContentView in onCreate.
     */
    val binding by lazy { ImportsFilesInit(this, 0)() as ImportsFilesBinding }
    private var isNativeEnabled: Boolean = false

    internal val fileList by lazy { arrayListOf<MediaItem2>() }
    internal val folderList by lazy { arrayListOf<MediaItem2>() }
    /**
     * Held as a Lazy rather than a delegated property, so callers read historyList.value and the
     * cast to ProgressController happens on first read.
     */
    val historyList = lazy { ImportsFilesInit(this, 2)() as ProgressController }

    // Set once the user was sent to the app settings to grant the permissions
    var isSettingsOpened = false
    private val permissions by lazy {
        ListProvider.permissionsProvider()
    }
    /**
     * Registered as a field initializer so the launcher exists before the activity is started,
     * which registerForActivityResult requires.
     */
    private val permissionLauncher: ActivityResultLauncher<Array<String>> =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { isGranted ->
            if (isGranted.all { it.value }) {
                App.importQueryHandler?.loadMediaIfPermitted()
                ImportsFilesInit(this, 3)()
                binding.viewPager.showView()

            } else {
                val deniedPermission = isGranted.filter { !it.value }.keys
                // shouldShowRequestPermissionRationale is true for a permission refused once but
                // still askable. If every refused one is still askable the screen just closes; if
                // any is not, e.g. one refused permanently, the dialog offering the settings page
                // is shown instead.
                if (deniedPermission.all { shouldShowRequestPermissionRationale(it) }) {
                    finish()
                } else {
                    val builder = AlertDialog.Builder(this)
                    builder.setTitle(getString(R.string.permissions_required))
                    builder.setMessage(getString(R.string.app_requires))
                    builder.setPositiveButton(getString(R.string.go_to_settings)) { _, _ ->
                        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                        intent.data = Uri.parse("package:$packageName")
                        // Set before leaving so that onResume, on return from settings, knows to
                        // re-check the permissions and load.
                        isSettingsOpened = true
                        startActivity(intent)
                    }
                    builder.setNegativeButton(getString(R.string.common_cancel), null)
                    builder.create().show()
                }
            }
        }
    /**
     * Evaluated only on the first back press, through ImportsFilesInit with selector 1, and cached
     * for later presses.
     */
    val shouldReturnToMain = lazy { ImportsFilesInit(this, 1)() as Boolean }
    var audioPlayer: ImportFilesFragment? = null
    var tabController: GridMediaFragment? = null
    var firstFileList: MediaItem2? = null
    var secondFileList: MediaItem2? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        applySystemBarPadding(binding.appBarLayout, binding.root)
        setSupportActionBar(binding.toolbar)
        ImportsSetupTask(this).run()

        if (hasAllPermissions(permissions)) {
            // `isEmpty() != false` is true when the handler is null, the list is null, or the list
            // is empty, so a missing or empty audio or video list forces a reload.
            if (App.importQueryHandler?.audioList?.value?.isEmpty() != false ||
                App.importQueryHandler?.videoList?.value?.isEmpty() != false
            ) {
                //To create new list
                App.importQueryHandler?.loadMediaIfPermitted()
            }
            ImportsFilesInit(this, 3)()
        } else {
            permissionLauncher.launch(permissions)
        }

        // Each ad task runs in its own coroutine tied to this activity's lifecycle.
        lifecycleScope.launch { loadInterstitialAd(this@ImportsFilesActivity) }
        lifecycleScope.launch {
            // Premium state is read just before showNativeAd, which depends on isNativeEnabled; a
            // null adManager leaves it false.
            isNativeEnabled = (application as App).adManager?.isPremium == false
            showNativeAd(this@ImportsFilesActivity)
        }
        lifecycleScope.launch { binding.viewPager.currentItem = INITIAL_TAB }
    }

    companion object {
        const val INITIAL_TAB = 0

        fun loadInterstitialAd(activity: ImportsFilesActivity) {
            activity.interstitialAdInstance = InterstitialManager(
                activity,
                "ADMOB_INTERSTITIAL_IMPORT_ACTIVITY",
                (activity.application as App).adManager
            )
            activity.interstitialAdInstance?.loadAd {}
        }

        fun showNativeAd(activity: ImportsFilesActivity) {
            // nativeAdShown is set even when ads are disabled, so each activity instance makes at
            // most one native-ad attempt.
            if (!activity.nativeAdShown) {
                activity.nativeAdShown = true
                if (activity.isNativeEnabled) {
                    App.logEvent(
                            "import_nativeadshow",
                            "import_nativeadshow"
                    )
                    (activity.applicationContext as App).adManager?.loadNativeAd(
                            activity,
                            "ADMOB_NATIVE_IMPORT_ACTIVITY",
                            activity.binding.frameLayout,
                            R.layout.ad_unified_small,
                            AdPosition.Bottom
                    )
                }
            }
        }

        /**
         * Relies on the "android:switcher:<pagerId>:<position>" tag format that
         * FragmentPagerAdapter gives its fragments; returns null if that page has not been created
         * yet.
         */
        fun findFragmentAt(activity: ImportsFilesActivity, position: Int): Fragment? =
            activity.supportFragmentManager.findFragmentByTag("android:switcher:${activity.binding.viewPager.id}:$position")
    }

    override fun onDestroy() {
        // Glide requests are paused only when the activity is destroyed without finishing, such as
        // on a configuration change.
        if (!isFinishing) {
            Glide.with(this).pauseRequests()
        }
        super.onDestroy()
    }

    /**
     * Back finishes this screen, first starting MainActivity when shouldReturnToMain is true;
     * false is returned for every key.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (shouldReturnToMain.value) {
                val mainActivityIntent = Intent(this, MainActivity::class.java)
                mainActivityIntent.putExtras(Bundle())
                startActivity(mainActivityIntent)
            }
            finish()
        }
        return false
    }

    override fun onPause() {
        super.onPause()
        // The fragment's selection is updated before the shared PlaybackController is paused.
        audioPlayer?.updateSelection()
        PlaybackController.pause()
    }

    override fun onResume() {
        super.onResume()
        // Runs only after a trip to settings that ended with all permissions granted; if both
        // lists are already filled, nothing changes.
        if (isSettingsOpened && hasAllPermissions(permissions)) {
            if (App.importQueryHandler?.audioList?.value?.isEmpty() != false ||
                App.importQueryHandler?.videoList?.value?.isEmpty() != false
            ) {
                App.importQueryHandler?.loadMediaIfPermitted()
                binding.noPermissionLyt.hideView()
                binding.pb.showView()
                binding.viewPager.showView()
                ImportsFilesInit(this, 3)()
            }
        }
    }
}
