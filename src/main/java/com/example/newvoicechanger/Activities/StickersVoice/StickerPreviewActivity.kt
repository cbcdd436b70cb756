/*
 * Previews one sound sticker passed in the launching intent, playing it with ExoPlayer and letting
 * the user mark it as a favourite or share it. onCreate builds the player on an android.resource
 * URI and starts playback at once, then wires the screen's controls to listener objects. The
 * started and paused flags keep onPause from pausing twice, and onDestroy clears the main-thread
 * handler and releases the player.
 */
package com.example.newvoicechanger.Activities.StickersVoice

import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.KeyEvent
import androidx.annotation.OptIn
import androidx.lifecycle.lifecycleScope
import androidx.media3.common.MediaItem
import androidx.media3.common.util.UnstableApi
import androidx.media3.datasource.DataSource
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.exoplayer.DefaultRenderersFactory
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.ProgressiveMediaSource
import app.audio.recheck.LocaleBaseActivity
import com.example.newvoicechanger.Activities.StickersVoice.Model.ModelStickers
import com.example.newvoicechanger.R
import app.databinding.TrimmerControls
import app.factory.SeekBarListener
import com.example.newvoicechanger.Ads.App
import kotlinx.coroutines.launch
import prefs.BooleanPreference
import app.stickers.PlayerStateListener
import app.stickers.StickerFavoriteClickListener
import app.stickers.StickerPreviewAdCoroutine
import app.stickers.SwitchLambda
import app.tasks.ActivityRunnable
import app.util2.applySystemBarPadding
import app.util2.hideView
import app.util2.setThrottledClick

class StickerPreviewActivity : LocaleBaseActivity() {

    /**
     * Null until onCreate reads the "modelStickers" extra, and stays null if the intent lacks it.
     */
    var stickers: ModelStickers? = null
    private var mediaUri: String = ""
    val binding by lazy {
        TrimmerControls.inflate(layoutInflater)
    }
    /**
     * Uses the same preference store, key and empty default as VoiceStickerFavouriteScreen uses
     * for its list.
     */
    var favVoiceStickerList: ArrayList<ModelStickers> by BooleanPreference(
        App.getPreferences(),
        "FAV_VOICE_STICKER",
        arrayListOf()
    )
    /**
     * Lazy, so onDestroy's handler.value creates the main-looper handler if nothing used it
     * earlier.
     */
    val handler = lazy { Handler(Looper.getMainLooper()) }
    var player: ExoPlayer? = null
    var favourite = false
    lateinit var updateSeekBarRunnable: ActivityRunnable
    var started = false
    var paused = false


    @OptIn(UnstableApi::class)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        setSupportActionBar(binding.toolbar)
        applySystemBarPadding(
            binding.appBar,
            binding.root
        )

        App.logEvent(
            "sticker_voice_preview",
            "sticker_voice_preview"
        )


        favourite = intent.getBooleanExtra("favourite", false)
        stickers = intent.getParcelableExtra("modelStickers")
        // If stickers is null, the template writes the text "null" as the last segment.
        mediaUri = "android.resource://${packageName}/${stickers?.resId}"


        binding.stickerName.text = stickers?.title.toString()
        val renderersFactory =
            DefaultRenderersFactory(this).setEnableDecoderFallback(true)
        player = ExoPlayer.Builder(this).setRenderersFactory(renderersFactory).build()
        player?.let { exoPlayer ->
            val mediaItem: MediaItem = MediaItem.Builder()
                .setUri(Uri.parse(mediaUri))
                .setMimeType("application/mp4")
                .build()
            val dataSourceFactory: DataSource.Factory = DefaultDataSource.Factory(this)
            val mediaSource: ProgressiveMediaSource =
                ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(mediaItem)
            exoPlayer.setMediaItem(mediaItem)
            exoPlayer.prepare()
            exoPlayer.seekTo(0)
            binding.playerView.player = exoPlayer


            exoPlayer.addListener(PlayerStateListener(this, exoPlayer, binding))

            // Playback starts as soon as preparation completes, so the icon and flags are set to
            // the playing state right away.
            exoPlayer.playWhenReady = true
            exoPlayer.seekTo(0)
            exoPlayer.play()
            binding.playPause.setImageResource(R.drawable.vector_pause_icon)
            started = true
            paused = false


        }
        // Membership relies on ModelStickers equality; on a match the button shows the red heart
        // and its tag is set to "fav".
        if (favVoiceStickerList.contains(
                stickers
            )
        ) {
            binding.favBtn.setImageResource(R.drawable.vector_favourite_icon_red)
            binding.favBtn.tag = "fav"
        }
        if (favourite) {
            binding.home.hideView()
        }
        binding.toolbar.setNavigationOnClickListener { finish() }
        // The same listener class serves play/pause and the favourite button, with the two uses
        // told apart by their constructor argument orders.
        binding.playPause.setOnClickListener(StickerFavoriteClickListener(this, binding))
        binding.seekBar.setOnSeekBarChangeListener(SeekBarListener(1))
        binding.home.setThrottledClick(2000L) {
            finish()
        }
        binding.share.setThrottledClick(2000L) { SwitchLambda(0, this, binding).invoke() }
        binding.favBtn.setOnClickListener(StickerFavoriteClickListener(binding, this))
        lifecycleScope.launch(block = StickerPreviewAdCoroutine(this))
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pending callbacks are dropped so none runs after destruction; nulling the player makes
        // later player?. calls do nothing.
        handler.value.removeCallbacksAndMessages(null)
        player?.release()
        player = null
    }


    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish()
        }
        return false
    }

    override fun onPause() {
        super.onPause()
        // Does nothing if playback never started or is already paused, so the icon and flag change
        // only once.
        if (started && !paused) {
            player?.pause()
            binding.playPause.setImageResource(R.drawable.vector_play_icon)
            paused = true
        }
    }

}
