/*
 * Opens a full-screen, non-cancelable player dialog for one MediaItem2 and starts playing its path
 * in a new ExoPlayer. It runs inside the PlayerHost scope and writes host.player, isPlaying,
 * isPaused and runnable, which ProgressUpdater then reads to refresh the seek bar and times and to
 * repost itself through mainHandler. The close, play, seek and info controls are handed to
 * separate listener objects, and a failure anywhere in setup dismisses the dialog and releases the
 * player.
 */
package app.factory

import android.app.Dialog
import android.graphics.Color
import android.net.Uri
import android.util.Log
import android.view.View
import android.view.Window
import android.view.WindowManager
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.media3.common.MediaItem
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.exoplayer.DefaultRenderersFactory
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.ProgressiveMediaSource
import androidx.media3.ui.PlayerView
import com.example.newvoicechanger.R
import model.MediaItem2

class ShowPlayerDialog(
    val host: PlayerHost,
    val item: MediaItem2,
    val holder: FileViewHolder
) : () -> Unit {

    override fun invoke() {

        with(host) {

            // Declared outside the try so the catch can dismiss a dialog that was built before the
            // failure.
            var created: Dialog? = null
            try {

                val dialog = Dialog(activity)
                created = dialog
                // Window features must be requested before setContentView, so this order is
                // required.
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                // Back presses and outside taps do not dismiss the dialog.
                dialog.setCancelable(false)
                dialog.setCanceledOnTouchOutside(false)
                dialog.setContentView(R.layout.activity_player)

                dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)

                // Copying the current attributes and widening both sizes to MATCH_PARENT makes the
                // dialog fill the screen; assigning them back applies the change.
                val lp = WindowManager.LayoutParams()
                lp.copyFrom(dialog.window!!.attributes)
                lp.width = WindowManager.LayoutParams.MATCH_PARENT
                lp.height = WindowManager.LayoutParams.MATCH_PARENT
                dialog.window!!.attributes = lp

                // A freshly created dialog is not yet showing, so this block runs on every invoke
                // that gets this far.
                if (!dialog.isShowing) {
                    dialog.show()

                    // Shared state for the info card toggle
                    val infoShown = kotlin.jvm.internal.t_2()

                    val playButton = dialog.findViewById<AppCompatImageView>(R.id.button_play)
                    val closeButton = dialog.findViewById<AppCompatImageView>(R.id.button_close)
                    val playerLayout = dialog.findViewById<ConstraintLayout>(R.id.layout_player)

                    val playerView = dialog.findViewById<PlayerView>(R.id.player_view)
                    val seekBar = dialog.findViewById<AppCompatSeekBar>(R.id.seek_bar)
                    val currentTime = dialog.findViewById<AppCompatTextView>(R.id.text_current_time)
                    val totalTime = dialog.findViewById<AppCompatTextView>(2131363032)
                    val remindTime = dialog.findViewById<AppCompatTextView>(R.id.text_remind_time)
                    val title = dialog.findViewById<AppCompatTextView>(R.id.text_name)
                    val info = dialog.findViewById<AppCompatTextView>(R.id.text_info)
                    val infoButton = dialog.findViewById<AppCompatImageView>(2131362199)

                    val layoutInfo = dialog.findViewById<CardView>(R.id.layoutInfo)

                    title.text = item.title

                    playerLayout.setBackgroundColor(Color.BLACK)

                    // Inside with(host), this is the host, so the listeners receive the PlayerHost
                    // rather than this ShowPlayerDialog.
                    closeButton.setOnClickListener(PlayerClickListener(this, dialog, 0))

                    remindTime.visibility = View.GONE

                    val renderersFactory =
                        DefaultRenderersFactory(dialog.context).setEnableDecoderFallback(true)

                    val exoPlayer =
                        ExoPlayer
                            .Builder(dialog.context)
                            .setRenderersFactory(renderersFactory)
                            .build()
                    // Assigned before the first ProgressUpdater run, which returns without
                    // rescheduling while host.player is null.
                    player = exoPlayer


                    exoPlayer?.let { exo ->
                        val mediaItem =
                            MediaItem.Builder()
                                .setUri(Uri.parse(item.path))
                                .setMimeType("application/mp4")
                                .build()

                        val dataSourceFactory =
                            DefaultDataSource.Factory(dialog.context)

                        // The progressive source is built, but the player is given the media item directly
                        val mediaSource =
                            ProgressiveMediaSource
                                .Factory(dataSourceFactory)
                                .createMediaSource(mediaItem)

                        // Set the media item for the player
                        exo.setMediaItem(mediaItem)

                        // Prepare the player
                        exo.prepare()

                        // Set the start position
                        exo.seekTo(0)

                        // bind view and exo player
                        playerView.player = exo

                        var listener = PlayerEventListener(playButton, this)

                        // Now, the listener should be added
                        exo.addListener(listener)
                        // Start playback when ready
                        exo.playWhenReady = true
                        exo.seekTo(0)
                        exo.play()
                        // The flags start in the playing state to match the pause icon set next.
                        isPlaying = true
                        isPaused = false

                        playButton.setImageResource(R.drawable.ic_pause_button)

                        // Stored in host.runnable because ProgressUpdater reposts host.runnable,
                        // not itself; assigning it before the first post keeps the loop on this
                        // instance.
                        runnable = ProgressUpdater(
                            this,
                            holder,
                            seekBar,
                            exo,
                            totalTime,
                            info,
                            item,
                            currentTime,
                            playButton
                        )

                        // A 0 ms delay runs the first refresh as soon as mainHandler reaches it;
                        // later runs follow every 500 ms.
                        mainHandler.postDelayed(runnable, 0)
                    }

                    seekBar.setOnSeekBarChangeListener(PlayerSeekListener(this, 0))

                    // on play button click
                    playButton.setOnClickListener(PlayerClickListener(this, playButton, 1))

                    infoButton.setOnClickListener(InfoToggleListener(infoShown, dialog, playerLayout, layoutInfo))
                }
            } catch (e: Exception) {
                // Any exception, such as a missing view or a failed player build, is logged; the
                // dialog is dismissed if it was created, and the player is released and cleared so
                // host.player does not keep a half-set-up instance.
                Log.e("ShowPlayerDialog", "Failed to set up the player dialog", e)
                created?.dismiss()
                player?.release()
                player = null
            }
        }
    }
}
