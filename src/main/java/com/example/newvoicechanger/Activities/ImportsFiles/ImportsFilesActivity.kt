package com.example.newvoicechanger.Activities.ImportsFiles

import ads.AdPosition
import ads.InterstitialLoadCallback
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
import com.bumptech.glide.Glide
import com.example.newvoicechanger.Activities.MainScreen.MainActivity
import com.example.newvoicechanger.Ads.App
import com.example.newvoicechanger.R
import databinding.ImportsFilesBinding
import imports.GridMediaFragment
import imports.ImportFilesFragment
import kotlinx.coroutines.launch
import models.MediaItem2
import app.audio.PlaybackController
import utils.arePermissionsGranted
import utils.gone
import utils.setUpEdgeToEdge
import utils.visible

class ImportsFilesActivity : LocaleBaseActivity() {

    private var nativeAdShown = false
    private var interstitialAdInstance: InterstitialManager? = null
    private val binding by lazy { ImportsFilesBinding.inflate(layoutInflater) }
    private var isNativeEnabled: Boolean = false

    internal val fileList by lazy { arrayListOf<Any>() }
    internal val folderList by lazy { arrayListOf<Any>() }
    internal val historyList by lazy { arrayListOf<Any>() }

    // Set once the user was sent to the app settings to grant the permissions
    private var needCheck = false
    private val permissions by lazy {
        arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    }
    private val permissionLauncher: ActivityResultLauncher<Array<String>> =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { isGranted ->
            if (isGranted.all { it.value }) {
                App.importQueryHandler?.init()
                binding.pb.gone()
                binding.viewPager.visible()

            } else {
                val deniedPermission = isGranted.filter { !it.value }.keys
                if (deniedPermission.all { shouldShowRequestPermissionRationale(it) }) {
                    finish()
                } else {
                    val builder = AlertDialog.Builder(this)
                    builder.setTitle(getString(R.string.permissions_required))
                    builder.setMessage(getString(R.string.app_requires))
                    builder.setPositiveButton(getString(R.string.go_to_settings)) { _, _ ->
                        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                        intent.data = Uri.parse("package:$packageName")
                        needCheck = true
                        startActivity(intent)
                    }
                    builder.setNegativeButton(getString(R.string.common_cancel), null)
                    builder.create().show()
                }
            }
        }
    private val shouldReturnToMain: Boolean by lazy {
        intent.getBooleanExtra("shouldReturnToMain", true)
    }
    private var audioPlayer: ImportFilesFragment? = null
    private var tabController: GridMediaFragment? = null
    private var firstFileList: MediaItem2? = null
    private var secondFileList: MediaItem2? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        setUpEdgeToEdge(binding.appBarLayout, binding.root)
        setSupportActionBar(binding.toolbar)

        if (arePermissionsGranted(permissions)) {
            if (App.importQueryHandler?.databaseListImport?.value?.isEmpty() == true ||
                App.importQueryHandler?.currentExportDeleteType?.value?.isEmpty() == true
            ) {
                //To create new list
                App.importQueryHandler?.init()
            }
        } else {
            permissionLauncher.launch(permissions)
        }

        lifecycleScope.launch { loadInterstitialAd(this@ImportsFilesActivity) }
        lifecycleScope.launch {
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
            activity.interstitialAdInstance?.loadAd(InterstitialLoadCallback())
        }

        fun showNativeAd(activity: ImportsFilesActivity) {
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
                            activity.findViewById<FrameLayout>(R.id.nativeContentHolder),
                            R.layout.ad_unified_small,
                            AdPosition.Bottom
                    ) { }
                }
            }
        }

        fun findFragmentAt(activity: ImportsFilesActivity, position: Int): Fragment? =
            activity.supportFragmentManager.findFragmentByTag("android:switcher:${activity.binding.viewPager.id}:$position")
    }

    override fun onDestroy() {
        super.onDestroy()
        if (!isFinishing) {
            Glide.with(this).pauseRequests()
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (shouldReturnToMain) {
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
        audioPlayer?.pause()
        PlaybackController.stopPlayback()
    }

    override fun onResume() {
        super.onResume()
        if (needCheck && arePermissionsGranted(permissions)) {
            if (App.importQueryHandler?.databaseListImport?.value?.isEmpty() == true ||
                App.importQueryHandler?.currentExportDeleteType?.value?.isEmpty() == true
            ) {
                App.importQueryHandler?.init()
                binding.noPermissionLyt.gone()
                binding.pb.visible()
                binding.viewPager.visible()
            }
        }
    }
}
