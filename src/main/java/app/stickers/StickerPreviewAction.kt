/*
 * Runs one of two preview-screen actions when invoked. Kind 0 inflates the preview layout and
 * looks up each required child in a fixed order, returning a TrimmerControls that holds them. A
 * shared id variable tracks the current lookup, so a missing view is reported by name. Any other
 * kind logs an analytics event, opens MainActivity and finishes the preview, returning Unit.
 */
package app.stickers

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.media3.ui.PlayerView
import app.analytics.Analytics
import app.databinding.TrimmerControls
import com.example.newvoicechanger.Activities.MainScreen.MainActivity
import com.example.newvoicechanger.Activities.StickersVoice.StickerPreviewActivity
import com.example.newvoicechanger.R
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.MaterialToolbar

class StickerPreviewAction(
    val activity: StickerPreviewActivity,
    val kind: Int,
) : () -> Any {
    override fun invoke(): Any = when (kind) {
        0 -> {
            val layoutInflater = activity.layoutInflater
            // With no parent, the root comes back unattached, and no parent layout params are
            // applied.
            val root = layoutInflater.inflate(R.layout.activity_sticker_preview, null, false)
            // Id of the view being looked up, reported if it is missing
            var id = R.id.appBar
            // The labelled block returns null at the first missing view, which leaves id holding
            // that view's id; a view found with the wrong type throws ClassCastException instead.
            val controls = run bind@{
                val appBar = K.g_2.k(id, root) as AppBarLayout? ?: return@bind null
                id = R.id.downloadedText
                val downloadedText = K.g_2.k(id, root) as AppCompatTextView? ?: return@bind null
                id = R.id.favBtn
                val favBtn = K.g_2.k(id, root) as AppCompatImageView? ?: return@bind null
                id = R.id.flip
                val flip = K.g_2.k(id, root) as FrameLayout? ?: return@bind null
                id = R.id.home
                val home = K.g_2.k(id, root) as FrameLayout? ?: return@bind null
                id = R.id.ivSelected
                val ivSelected = K.g_2.k(id, root) as AppCompatImageView? ?: return@bind null
                id = R.id.layout12
                val layout12 = K.g_2.k(id, root) as View? ?: return@bind null
                id = R.id.mainLayout
                // mainLayout is only checked for presence; the controls use the inflated root
                // itself, cast to ConstraintLayout.
                if (K.g_2.k(id, root) as ConstraintLayout? == null) return@bind null
                val rootLayout = root as ConstraintLayout
                id = R.id.playPause
                val playPause = K.g_2.k(id, root) as AppCompatImageView? ?: return@bind null
                id = R.id.playerView
                val playerView = K.g_2.k(id, root) as PlayerView? ?: return@bind null
                id = R.id.seekBar
                val seekBar = K.g_2.k(id, root) as AppCompatSeekBar? ?: return@bind null
                id = R.id.share
                val share = K.g_2.k(id, root) as AppCompatImageView? ?: return@bind null
                id = R.id.stickerName
                val stickerName = K.g_2.k(id, root) as AppCompatTextView? ?: return@bind null
                id = R.id.timer
                val timer = K.g_2.k(id, root) as AppCompatTextView? ?: return@bind null
                id = R.id.toolbar
                val toolbar = K.g_2.k(id, root) as MaterialToolbar? ?: return@bind null
                // Arguments are positional, and several share a type (three text views, four image
                // views), so swapping them would still compile and silently bind the wrong views.
                TrimmerControls(
                    rootLayout,
                    appBar,
                    downloadedText,
                    favBtn,
                    flip,
                    home,
                    ivSelected,
                    layout12,
                    playPause,
                    playerView,
                    seekBar,
                    share,
                    stickerName,
                    timer,
                    toolbar,
                )
            }
            // If favBtn were missing, for example, id would still be R.id.favBtn, and its resource
            // name would appear in the message.
            controls ?: throw NullPointerException(
                "Missing required view with ID: " + root.resources.getResourceName(id)
            )
        }
        else -> {
            Analytics.logEvent("sticker_voice_preview_home", "sticker_voice_preview_home")
            val intent = Intent(activity, MainActivity::class.java)
            // The bundle is empty, so MainActivity receives no extras.
            intent.putExtras(Bundle())
            activity.startActivity(intent)
            // Finishing after the start removes the preview from the back stack.
            activity.finish()
        }
    }
}
