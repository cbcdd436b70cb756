/*
 * Lets the user choose an output format and bitrate for the saved file while previewing it. It
 * uses the same two modes as the save screen: MP4 or MOV for video, and MP3, WAV or OGG for audio.
 * setupUi fills the option arrays and the radio labels, and starts either a private ExoPlayer or
 * the shared PlaybackController. The radio groups feed selectedFormat and selectedBitrate through
 * their listeners. The Done menu item shows the progress view and starts the work through
 * FormatViewFactory. Back goes through handleBack, which asks for confirmation while
 * hasUnsavedChanges is true. Otherwise it releases both players and returns RESULT_CANCELED with
 * an empty "path", which the caller ignores.
 */
package com.example.newvoicechanger.Activities.FileSaved

import ads.InterstitialManager
import app.audio.PlaybackController
import app.audio.recheck.LocaleBaseActivity
import databinding.FormatBinding
import app.effects2.ActivityLauncher
import app.ui.events.ClickHandler
import app.export.BitrateListener
import app.export.FormatAdLoader
import app.export.FormatClickListener
import app.export.FormatTypeListener
import app.export.FormatViewFactory
import app.export.PlaybackTicker
import app.export.PlayerStateListener
import app.util2.applyIconTint
import app.util2.applySystemBarPadding
import app.util2.formatFileSize
import app.util2.getActivityString
import app.util2.hideView
import app.util2.setSafeClick
import app.util2.showView
import app.factory.SeekBarListener
import app.util.DispatchLambda
import app.trim.ProgressUpdater
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import androidx.media3.common.MediaItem
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.exoplayer.DefaultRenderersFactory
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.ProgressiveMediaSource
import androidx.appcompat.widget.AppCompatRadioButton
import com.example.newvoicechanger.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.KeyEvent
import android.view.Menu
import android.view.MenuItem
import android.view.Window
import android.view.WindowManager
import android.widget.SeekBar
import android.widget.TextView
import java.io.File

class FormatActivity : LocaleBaseActivity() {
    /**
     * When changes are pending, this shows a blocking dialog. Choosing discard clears the flag and
     * calls handleBack again, so the second pass takes the release-and-finish branch. Any
     * exception while building the dialog is swallowed and leaves the screen open.
     */
    fun handleBack() {
        if (hasUnsavedChanges) {
            try {
                val dialog = Dialog(this)
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                // Neither the back key nor an outside touch closes the dialog, so one of its two
                // buttons must be used.
                dialog.setCancelable(false)
                dialog.setCanceledOnTouchOutside(false)
                dialog.setContentView(R.layout.dialog_unsaved)
                dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
                val lp = WindowManager.LayoutParams()
                lp.copyFrom(dialog.window!!.attributes)
                // The window is stretched to match the parent both ways and given a transparent
                // background, so the dialog layout fills the screen.
                lp.width = WindowManager.LayoutParams.MATCH_PARENT
                lp.height = WindowManager.LayoutParams.MATCH_PARENT
                dialog.window!!.attributes = lp
                if (!dialog.isShowing) {
                    dialog.show()
                    val txtTitle = dialog.findViewById<TextView>(com.example.newvoicechanger.R.id.txtTitle)
                    val txtYesDiscard = dialog.findViewById<TextView>(com.example.newvoicechanger.R.id.txtYesDiscard)
                    val txtNoKeepEdit = dialog.findViewById<TextView>(com.example.newvoicechanger.R.id.txtNoKeepEdit)

                    txtTitle.text = getActivityString(com.example.newvoicechanger.R.string.discard_changes)
                    txtYesDiscard.setOnClickListener { dialog.dismiss(); hasUnsavedChanges = false; handleBack() }
                    txtNoKeepEdit.setOnClickListener {
                        dialog.dismiss()
                    }
                }
            } catch (ignored: Exception) {

            }
        } else {
            // Pending ticker posts and both players are released before finishing, because
            // onDestroy releases only the ExoPlayer.
            mainHandler.removeCallbacksAndMessages(null)
            player?.release()
            player=null

            PlaybackController.release()
            val returnIntent = Intent()
            // The empty path and RESULT_CANCELED together make FileSaveActivity keep its current
            // file.
            returnIntent.putExtra("path", "")
            setResult(RESULT_CANCELED, returnIntent)
            finish()
        }
    }

    /**
     * Runnable posted on mainHandler to advance progress; it is paused during a seek-bar drag.
     */
    var formatListener: PlaybackTicker? = null
    var interstitialManager: InterstitialManager? = null
    private val bindingLazy = lazy { FormatBinding.inflate(layoutInflater) }
    val binding: FormatBinding by bindingLazy
    /**
     * FormatViewFactory with 2 serves as the initializer, so its value is built on the first Done
     * press and cast to ProgressController there.
     */
    val lazyInit = lazy(FormatViewFactory(this, 2))

    /**
     * Placeholders that setupUi replaces with three options for each list in audio mode, or two
     * formats in video mode.
     */
    var formatOptions = arrayOf("")
    var audioBitrateOptions = arrayOf("")
    var qualityOptions = arrayOf("")
    var sampleRateOptions = arrayOf("")
    /**
     * Defaults; setupUi sets them again for the mode, and the Done handler logs them.
     */
    var selectedFormat = "MP3"
    var selectedBitrate = "128k"
    var audioPath = ""
    var videoPath = ""
    var hasVideo = false
    var player : ExoPlayer? = null

    val handlerLazy = lazy { Handler(Looper.getMainLooper()) }
    private val mainHandler: Handler by handlerLazy

    var isPrepared=false
    var isPaused=false

    /**
     * Read by handleBack; choosing discard in the dialog clears it.
     */
    var hasUnsavedChanges = false

    private val resultLauncher =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { }

    val fullScreenLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(com.example.newvoicechanger.R.menu.done_button_menu, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // Shows the progress view before starting the work built with 1, and returns true so
            // the press counts as handled.
            com.example.newvoicechanger.R.id.nmDone -> {
                // Handle the done button action
                Log.e("TAG", "Formatt -->$selectedFormat \n Bitrate -->$selectedBitrate")
                (lazyInit.value as app.audio.ProgressController).show()
                FormatViewFactory(this@FormatActivity, 1).invoke()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    private fun setupUi() {
        binding.apply {

            toolbar.setNavigationOnClickListener(ClickHandler(this@FormatActivity, 17))

            // set format/bitrate and check initialization and checked state
            if (hasVideo){
                // If the video file is missing, this branch leaves the views as laid out, but the
                // radio listeners below are still attached.
                if(File(videoPath).exists()){
                    audioSeekbarSection.hideView()
                    videoSeekbarSection.showView()

                    btPlay.applyIconTint()

                    val titleText = getActivityString(R.string.title_format)
                    txtTitle.text=titleText

                    formatOptions = arrayOf("MP4", "MOV")
                    audioBitrateOptions = arrayOf("128kbps", "192kbps", "320kbps")
                    // In video mode the quality and sample-rate lists hold the same values as the
                    // bitrate list.
                    qualityOptions = arrayOf("128kbps", "192kbps", "320kbps")
                    sampleRateOptions = arrayOf("128kbps", "192kbps", "320kbps")

                    // Initialize the default selected format and bitrate
                    selectedFormat = "MP4"
                    selectedBitrate = "128k" // Default bitrate: 128k

                    val format1 = findViewById<AppCompatRadioButton>(R.id.rbFormat1)
                    val format2 = findViewById<AppCompatRadioButton>(R.id.rbFormat2)
                    val quality1 = findViewById<AppCompatRadioButton>(R.id.rbFormat3)

                    // Only two formats exist for video, so the third radio button is hidden.
                    format1.text=formatOptions[0]
                    format2.text=formatOptions[1]
                    quality1.hideView()

                    // After the three check calls, setting format1 checked makes format1 the
                    // selected button. The group listener is attached only at the end of setupUi,
                    // so these calls do not trigger it.
                    rbFormats.apply {
                        check(format1.id)
                        check(format2.id)
                        check(quality1.id)

                        format1.isChecked =true
                    }

                    audioSection.hideView()
                    videoSection.showView()
                    fullScreen.showView()
                    ulayOverlay.setBackgroundColor(Color.parseColor("#80000000"))

                    // setupUi runs once from onCreate here, so no earlier player exists when this
                    // one is built.
                    player = ExoPlayer.Builder(this@FormatActivity)
                        .setRenderersFactory(DefaultRenderersFactory(this@FormatActivity).setEnableDecoderFallback(true))
                        .build()

                    player?.let {
                         val defaultDataSourceFactory = DefaultDataSource.Factory(this@FormatActivity)
                         val mediaItem = MediaItem.Builder().setUri(videoPath).setMimeType("application/mp4").build()
                         val videoSource = ProgressiveMediaSource.Factory(defaultDataSourceFactory).createMediaSource(mediaItem)
                         it.setMediaItem(mediaItem)
                         it.prepare()
                         it.seekTo(0)
                         playerView.player=it
                         startPlayback()
                         it.addListener(
                             PlayerStateListener(this, it,this@FormatActivity)
                         )
                    }

                    // Define the SeekBar listener
                    val seekBarListener = object : SeekBar.OnSeekBarChangeListener {
                        override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                            if (fromUser) {
                                player?.seekTo(progress.toLong()) // Seek to the selected progress in milliseconds
                            }
                        }
                        override fun onStartTrackingTouch(seekBar: SeekBar?) {
                            formatListener?.let { mainHandler.removeCallbacks(it) }
                        }

                        // startPlayback seeks to 0 first, and then the thumb position is applied.
                        // For example, releasing at progress 15000 restarts playback and jumps to
                        // 15000 ms.
                        override fun onStopTrackingTouch(seekBar: SeekBar?) {
                            formatListener?.let { mainHandler.post(it) }
                            startPlayback()
                            seekBar?.let { player?.seekTo(it.progress.toLong()) }
                        }
                    }

                    videoSeekBar.setOnSeekBarChangeListener(seekBarListener)

                    // As on the save screen, 0 is passed in the video branch and 1 in the audio
                    // branch.
                    btPlay.setOnClickListener(FormatClickListener(this@FormatActivity, this, 0) );

                    fullScreen.setSafeClick(1000L, ActivityLauncher(12, this, this@FormatActivity))
                }
            }
            else{
//---------------audio handling------------------------------------------
                audioSection.showView()
                videoSection.hideView()

                fullScreen.hideView()
                ulayOverlay.setBackgroundColor(Color.TRANSPARENT)
                audioSeekbarSection.showView()
                videoSeekbarSection.hideView()

                //set file name and size
                tvFileNameText.text= File(audioPath).name
                tvFileSize.text=  File(audioPath).length().formatFileSize()

                // The audio lists hold three entries each, matching the three radio buttons.
                formatOptions = arrayOf("MP3", "WAV", "OGG")
                audioBitrateOptions = arrayOf("128kbps", "192kbps", "320kbps")
                qualityOptions = arrayOf("128kbps", "160kbps", "256kbps")
                sampleRateOptions = arrayOf("44.1khz", "48khz", "96khz")

                // Initialize the default selected format and bitrate
                selectedFormat = "MP3"
                selectedBitrate = "128k" // Default bitrate: 128k

                // Initialize MediaPlayer instance
                PlaybackController.createPlayer()

                PlaybackController.setSourcePath(audioPath)

                // Uses case 19 where the save screen uses 18, and the same pattern applies to
                // ProgressUpdater and SeekBarListener below.
                PlaybackController.completeCallback = { DispatchLambda(this, 19)(it) }

                // The callback hops from IO straight to Main, so the seek-bar reset and the ticker
                // post run on the UI thread after prepare.
                PlaybackController.prepareCallback = {
                    CoroutineScope(Dispatchers.IO).launch {
                        withContext(Dispatchers.Main) {
                            playerSeekBar.progress = 0 // Update UI to reflect reset
                            formatListener?.let { mainHandler.post(it) }
                        }
                    }
                }

                PlaybackController.seekCallback = ProgressUpdater(this, 3)

                // Set up SeekBar and seek functionality
                val seekBarListener =  SeekBarListener(4)
                playerSeekBar.setOnSeekBarChangeListener(seekBarListener)
                // Falls back to 0 when the controller has no player.
                stopTimerText.text = PlaybackController.formatTime(PlaybackController.player?.duration ?: 0)

                btPlay.setOnClickListener(FormatClickListener(this@FormatActivity, this, 1));
            }
        }

        // Attached after the defaults are set, so the initial checks do not fire them. They are
        // attached in both modes, including when the video file is missing.
        binding.rbFormats.setOnCheckedChangeListener(FormatTypeListener(this@FormatActivity, binding))
        binding.rbBitrate.setOnCheckedChangeListener(BitrateListener(this@FormatActivity))
    }

    /**
     * Unlike isPrepared, isPaused is not changed here.
     */
    fun startPlayback(){
        isPrepared=true
        binding.btPlay.setImageResource(R.drawable.ic_editscreen_play_button)
        player?.setPlayWhenReady(true)
        player?.seekTo(0)
        player?.play()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)

        val appBarLayout = binding.appBarLayout
        val rootLayout = binding.root
        applySystemBarPadding(appBarLayout, rootLayout)

        audioPath = intent.getStringExtra("AudioPath") ?: ""
        videoPath = intent.getStringExtra("VideoPath") ?: ""

        // A path made only of whitespace keeps audio mode.
        if (videoPath.trim().isNotEmpty()) {
            hasVideo = true
        }
        setupUi()

        FormatAdLoader(this@FormatActivity).load()
    }

    // Back asks before discarding changes; the key event is never reported as handled
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBack()
        }
        return false
    }

    override fun onPause() {
        super.onPause()
        // Pauses only running playback, and swaps the play icon that matches the mode.
        if(isPrepared && !isPaused){
            if (hasVideo){
                (binding.btPlay).setImageResource(R.drawable.ic_editscreen_play_button)
                isPaused=true
                player?.pause()
            }
            else{
                (binding.btPlay).setImageResource(R.drawable.ic_editscreen_play_button_1)
                PlaybackController.pause()
            }
            isPaused=true
        }
    }

    /**
     * Only the ExoPlayer is released here; the shared audio controller is released in handleBack.
     */
    override fun onDestroy() {
        mainHandler.removeCallbacksAndMessages(null)
        player?.release()
        player = null
        super.onDestroy()
    }

    companion object {
        const val defaultEditTime = 0
    }
}
