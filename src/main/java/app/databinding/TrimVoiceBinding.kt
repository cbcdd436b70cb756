/*
 * Holds the views of the trim-voice screen: the app bar, the native ad slot, the delete, redo and
 * play/pause buttons, the total time text, the toolbar, the trim button and the trimmer view.
 */
package app.databinding

import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.example.newvoicechanger.Activities.TrimVoice.AudioTrimmer.AudioTrimmerView
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.MaterialToolbar

/** View binding of the trim-voice layout; built by app.trim.TrimVoiceFunction type 0. */
class TrimVoiceBinding(
    val root: ConstraintLayout,
    val appBarLayout: AppBarLayout,
    val nativeAdContainer: FrameLayout,
    val imgDelete: AppCompatImageView,
    val imgRedo: AppCompatImageView,
    val imgPlayPause: AppCompatImageView,
    val totalTimeText: TextView,
    val toolbar: MaterialToolbar,
    val trimBtn: TextView,
    val audioTrimmerView: AudioTrimmerView
) {
    /**
     * Alias of imgPlayPause, so callers using either name reach the same view.
     */
    val playButton: AppCompatImageView get() = imgPlayPause
    /**
     * Alias of audioTrimmerView, read-only, with no view of its own.
     */
    val trimmerView: AudioTrimmerView get() = audioTrimmerView
}
