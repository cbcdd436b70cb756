/*
 * Shows the file that was just saved and plays it back, either as video through a private
 * ExoPlayer or as audio through the shared PlaybackController. onCreate reads the AudioPath and
 * VideoPath extras, and a non-blank video path selects video mode. setupUi then builds the player,
 * seek bar, play button and bottom bar for that mode. It runs again whenever FormatActivity
 * returns a converted file. isPrepared and isPaused are shared by startPlayback and onPause, and a
 * progress runnable is posted on the main-thread handler and removed while the user drags the seek
 * bar.
 */
package com.example.newvoicechanger.Activities.FileSaved

import ads.InterstitialManager
import analytics.Analytics
import app.audio.PlaybackController
import app.audio.recheck.LocaleBaseActivity
import databinding.FileSaveBinding
import app.effects2.ActivityLauncher
import app.export.FileSaveClickListener
import app.export.FileSaveLambda
import app.export.PlayPauseClickListener
import app.export.PlayerEventListener
import app.export.SaveAdLoader
import app.export.SeekBarUpdater
import app.util2.applyIconTint
import app.util2.applySystemBarPadding
import app.util2.formatFileSize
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
import com.example.newvoicechanger.Activities.MainScreen.MainActivity
import com.example.newvoicechanger.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.KeyEvent
import android.widget.SeekBar
import java.io.File

class FileSaveActivity : LocaleBaseActivity() {
    var interstitialManager: InterstitialManager? = null
    private val bindingLazy = lazy { FileSaveBinding.inflate(layoutInflater) }
    val binding2: FileSaveBinding by bindingLazy
    /**
     * The file paths to show; the format result replaces one of them, so they can change after
     * onCreate.
     */
    var audioPath = ""
    var videoPath = ""
    /**
     * Set only in onCreate and never cleared, so a format result keeps the activity in the same
     * mode.
     */
    var hasVideo = false
    var player : ExoPlayer? = null

    /**
     * Lazily bound to the main looper, so posted runnables touch views on the UI thread; onDestroy
     * clears everything queued here.
     */
    val handlerLazy = lazy { Handler(Looper.getMainLooper()) }
    private val mainHandler: Handler by handlerLazy
    val handler: Handler get() = mainHandler

    /**
     * startPlayback sets both flags, setupUi resets both, and onPause pauses only when playback is
     * prepared and not already paused.
     */
    var isPrepared=false
    var isPaused=false
    /**
     * Runnable posted on mainHandler to refresh progress; it is removed during a seek-bar drag and
     * reposted afterwards.
     */
    var callback : SeekBarUpdater?=null

    val formatLauncher =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            // The converted file comes back under "path" and is shown in place of the old one.
            val path = result.data?.getStringExtra("path") ?: ""
            // Which path is replaced depends on hasVideo, and setupUi then rebuilds the player and
            // labels for the new file.
            if (result.resultCode == RESULT_OK && path.isNotEmpty()) {
                if (hasVideo) videoPath = path else audioPath = path
                setupUi()
            }
        }

    private val permissionLauncher =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { }

    private fun setupUi() {
         binding2.apply {

            toolbar.setNavigationOnClickListener(FileSaveClickListener(this@FileSaveActivity, 0))

            // Clears the state left by a previous file, so onPause does nothing until
            // startPlayback runs again.
            isPrepared= false
            isPaused=false

            // marquee
            txtTitle.isSelected = true
            txtTitle2.isSelected = true
            txtTitle3.isSelected = true
            txtTitle4.isSelected = true

            // Replaces the navigation listener set at the top of this block; only the one built
            // with 1 stays attached.
            toolbar.setNavigationOnClickListener(FileSaveClickListener(this@FileSaveActivity, 1))

            if (hasVideo){
                // If the video file is missing, none of the video branch runs and the views keep
                // their current visibility.
                if(File(videoPath).exists()){
                    btPlay.applyIconTint()
                    audioSection.hideView()
                    videoSection.showView()
                    fullScreen.showView()
                    audioSeekbarSection.hideView()
                    videoSeekbarSection.showView()
                    ulayOverlay.setBackgroundColor(Color.parseColor("#80000000"))

                    // setupUi can run a second time after a format result, so any earlier player
                    // is released before a new one is built.
                    player?.release()
                    // Decoder fallback allows another decoder to be tried when the first one fails
                    // to initialize.
                    player = ExoPlayer.Builder(this@FileSaveActivity)
                        .setRenderersFactory(DefaultRenderersFactory(this@FileSaveActivity).setEnableDecoderFallback(true))
                        .build()

                    player?.let {
                        val defaultDataSourceFactory = DefaultDataSource.Factory(this@FileSaveActivity)
                        val mediaItem = MediaItem.Builder().setUri(videoPath).setMimeType("application/mp4").build()
                        val videoSource = ProgressiveMediaSource.Factory(defaultDataSourceFactory).createMediaSource(mediaItem)
                        it.setMediaItem(mediaItem)
                        it.prepare()
                        it.seekTo(0)
                        playerView.player=it
                        // Plays from the start as soon as the item is prepared; the state listener
                        // is attached after this call.
                        startPlayback()
                        it.addListener(
                            PlayerEventListener(this, it,this@FileSaveActivity)
                        )
                    }

                    // Define the SeekBar listener
                    val seekBarListener = object : SeekBar.OnSeekBarChangeListener {
                        // Only user drags seek, so programmatic progress updates from the updater
                        // do not loop back into seeks.
                        override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                            if (fromUser) {
                                player?.seekTo(progress.toLong()) // Seek to the selected progress in milliseconds
                            }
                        }
                        override fun onStartTrackingTouch(seekBar: SeekBar?) {
                            // Stops the periodic updater so it does not move the thumb while the
                            // user is dragging.
                            callback?.let { mainHandler.removeCallbacks(it) }
                        }

                        override fun onStopTrackingTouch(seekBar: SeekBar?) {
                            callback?.let { mainHandler.post(it) }
                            // The position is captured first because startPlayback seeks to 0. For
                            // example, a drag to 42000 ms is saved, playback restarts at 0, and
                            // then the player jumps back to 42000.
                            val position = player?.currentPosition ?: 0L
                            startPlayback()
                            player?.seekTo(position)
                        }
                    }

                    videoSeekBar.setOnSeekBarChangeListener(seekBarListener)
                    // The video branch passes 0 and the audio branch passes 1 to the same listener
                    // class.
                    btPlay.setOnClickListener(PlayPauseClickListener(this@FileSaveActivity, this, 0));
                    fullScreen.setSafeClick(1000L, ActivityLauncher(11, this, this@FileSaveActivity))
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
                // File.length() returns 0 for a missing file, so the size label then shows the
                // formatted zero.
                tvFileSize.text=  File(audioPath).length().formatFileSize()

                // Initialize MediaPlayer instance
                PlaybackController.createPlayer()

                PlaybackController.setSourcePath(audioPath)

                PlaybackController.completeCallback = { DispatchLambda(this, 18)(it) }

                // The IO launch switches straight to Main, so the reset and the updater post run
                // on the UI thread once the player is prepared.
                PlaybackController.prepareCallback = {
                    CoroutineScope(Dispatchers.IO).launch {
                        withContext(Dispatchers.Main) {
                            playerSeekBar.progress = 0 // Update UI to reflect reset
                            callback?.let { mainHandler.post(it) }
                        }
                    }
                }

                PlaybackController.seekCallback = ProgressUpdater(this, 2)

                // Set up SeekBar and seek functionality
                val seekBarListener =  SeekBarListener(3)
                playerSeekBar.setOnSeekBarChangeListener(seekBarListener)

                // Set the text for total time
                stopTimerText.text = PlaybackController.formatTime(PlaybackController.player?.duration ?: 0)
                btPlay.setOnClickListener(PlayPauseClickListener(this@FileSaveActivity, this, 1));
            }

            //Bottom Bar
            ivShare.setSafeClick(1500L) { FileSaveLambda(this@FileSaveActivity, 1).invoke() }

            ivSavedFiles.setSafeClick(1000L) { FileSaveLambda(this@FileSaveActivity, 2).invoke() }

            ivFormat.setSafeClick (1000L)
            {
                // Avoids starting FormatActivity while this activity is closing.
                if (!isFinishing && !isDestroyed) {
                    val intent = Intent(this@FileSaveActivity, FormatActivity::class.java)
                    // Both paths are passed on, and FormatActivity picks video mode when VideoPath
                    // is non-blank.
                    intent.putExtra("VideoPath", videoPath)
                    intent.putExtra("AudioPath",audioPath)
                    formatLauncher.launch(intent)
                }
            }

            ivHome.setSafeClick (1000L)
            {
               navigateToMain()
            }
        }
    }

    /**
     * Releases only the shared audio player here; the ExoPlayer is released in onDestroy, which
     * follows finish().
     */
    fun navigateToMain() {
        PlaybackController.release()
        val intent = Intent(this, MainActivity::class.java)
        intent.putExtras(Bundle())
        startActivity(intent)
        finish()
    }

    /**
     * Always restarts from position 0 and clears isPaused, whatever state playback was in before.
     */
    fun startPlayback(){
        isPrepared=true
        isPaused=false
        binding2.btPlay.setImageResource(R.drawable.ic_editscreen_play_button)
        player?.setPlayWhenReady(true)
        player?.seekTo(0)
        player?.play()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding2.root)
        setSupportActionBar(binding2.toolbar)

        val appBarLayout = binding2.appBarLayout
        val rootLayout = binding2.root
        applySystemBarPadding(appBarLayout, rootLayout)

        Analytics.logEvent("Save_activity","Save_activity")
        audioPath = intent.getStringExtra("AudioPath") ?: ""
        videoPath = intent.getStringExtra("VideoPath") ?: ""

        // A path made only of whitespace, such as "  ", is not blank-free, so it leaves hasVideo
        // false and selects audio mode.
        if (videoPath.trim().isNotEmpty()) {
            hasVideo = true
        }
        setupUi()

        // The ad loader runs in lifecycleScope, so it is cancelled when the activity is destroyed.
        this.lifecycleScope.launch(block = SaveAdLoader(this@FileSaveActivity))
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops pending progress runnables so none of them touches views after destroy.
        mainHandler.removeCallbacksAndMessages(null)

        player?.release()
        player=null
        // The shared audio controller is released in both modes.
        PlaybackController.release()
    }

    // Back navigates home; the key event is never reported as handled
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            navigateToMain()
        }
        return false
    }

    override fun onPause() {
        super.onPause()
        // The audio branch shows a different play icon than the video branch.
        if(isPrepared && !isPaused){
            if (hasVideo){
                (binding2.btPlay).setImageResource(R.drawable.ic_editscreen_play_button)
                isPaused=true
                player?.pause()
            }
            else{
                (binding2.btPlay).setImageResource(R.drawable.ic_editscreen_play_button_1)
                PlaybackController.pause()
            }
            isPaused=true
        }
    }

    companion object {
        const val defaultEditTime = 0
    }
}
