/*
 * Inflates the sticker preview layout and gathers its fifteen views, from the app bar and toolbar
 * to the media3 PlayerView, the seek bar, the timer and the favourite, share and play/pause
 * buttons. The class name does not match the layout it binds. All the views are plain references
 * found once by id, so a caller keeps one instance per inflated layout.
 */
package app.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.media3.ui.PlayerView
import com.example.newvoicechanger.R
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.MaterialToolbar

/** Binding of activity_sticker_preview; the constructor order is the one app.stickers.StickerPreviewAction kind 0 uses. */
class TrimmerControls(
    val root: ConstraintLayout,
    val appBar: AppBarLayout,
    val downloadedText: AppCompatTextView,
    val favBtn: AppCompatImageView,
    val flip: FrameLayout,
    val home: FrameLayout,
    val ivSelected: AppCompatImageView,
    val layout12: View,
    val playPause: AppCompatImageView,
    val playerView: PlayerView,
    val seekBar: AppCompatSeekBar,
    val share: AppCompatImageView,
    val stickerName: AppCompatTextView,
    val timer: AppCompatTextView,
    val toolbar: MaterialToolbar,
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): TrimmerControls {
            // Inflated with no parent, so the caller sets root as the content view; the cast
            // requires a ConstraintLayout as the layout's top view.
            val v = inflater.inflate(R.layout.activity_sticker_preview, null, false) as ConstraintLayout
            // The fourteen lookups must follow the constructor order, because several neighbours
            // share a type (the FrameLayouts flip and home, and a run of image and text views), so
            // a swap would still compile but bind the wrong view. Every id must exist, as the
            // parameters are non-null.
            return TrimmerControls(
                v, v.findViewById(R.id.appBar), v.findViewById(R.id.downloadedText), v.findViewById(R.id.favBtn),
                v.findViewById(R.id.flip), v.findViewById(R.id.home), v.findViewById(R.id.ivSelected),
                v.findViewById(R.id.layout12), v.findViewById(R.id.playPause), v.findViewById(R.id.playerView),
                v.findViewById(R.id.seekBar), v.findViewById(R.id.share), v.findViewById(R.id.stickerName),
                v.findViewById(R.id.timer), v.findViewById(R.id.toolbar)
            )
        }
    }
}
