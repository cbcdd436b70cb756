/*
 * Holds the full screen player views as constructor properties and adds, as getters, the names its
 * screen uses for them.
 */
package databinding

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.media3.ui.PlayerView

/** View binding of FullScreenActivity's layout (built by FullScreenLazyProvider kind 0). */
class FullScreenBinding(
    @JvmField val root: ConstraintLayout,
    @JvmField val playPauseButton: AppCompatImageView,
    @JvmField val imageButton: AppCompatImageView,
    @JvmField val seekBar: AppCompatSeekBar,
    @JvmField val durationText: AppCompatTextView,
    @JvmField val labelText: AppCompatTextView,
    @JvmField val playerView: PlayerView
) {
    /**
     * backBtn returns imageButton, and playPauseBtn and playPause both return playPauseButton.
     * progressBar is seekBar, and currentTime is labelText, not durationText.
     */
    val backBtn get() = imageButton
    val playPauseBtn get() = playPauseButton
    val playPause get() = playPauseButton
    val progressBar get() = seekBar
    val currentTime get() = labelText
}
