/*
 * Binds the format conversion screen. bind looks up each constructor view by id, and inflate
 * inflates activity_format without a parent before calling bind. The constructor already uses the
 * screen's names, and the getters in the body only add a second set of names for the same views.
 * No view is looked up outside bind.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.RadioGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatRadioButton
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.media3.ui.PlayerView
import com.example.newvoicechanger.R
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.MaterialToolbar

/**
 * View binding of FormatActivity (R.layout.activity_format), in the order FormatViewFactory kind 0
 * builds it. seekBar is the audio seek bar, progressBar the video one; rbFormats holds the format
 * choices (rbFormat1-3), rbBitrate the quality choices (RB1-RB3).
 */
class FormatBinding(
    @JvmField val root: ConstraintLayout,
    @JvmField val appBarLayout: AppBarLayout,
    @JvmField val audioSection: ConstraintLayout,
    @JvmField val ulayOverlay: ConstraintLayout,
    @JvmField val btPlay: AppCompatImageView,
    @JvmField val rbFormats: RadioGroup,
    @JvmField val frameAd: FrameLayout,
    @JvmField val adContainer: FrameLayout,
    @JvmField val fullScreen: AppCompatImageView,
    @JvmField val formatSection: ConstraintLayout,
    @JvmField val firstOptionButton: AppCompatRadioButton,
    @JvmField val playerSeekBar: AppCompatSeekBar,
    @JvmField val audioSeekbarSection: ConstraintLayout,
    @JvmField val toolbar: MaterialToolbar,
    @JvmField val tvFileNameText: AppCompatTextView,
    @JvmField val stopTimerText: AppCompatTextView,
    @JvmField val tvFileSize: AppCompatTextView,
    @JvmField val txtTitle: AppCompatTextView,
    @JvmField val currentTimeText: AppCompatTextView,
    @JvmField val rbBitrate: RadioGroup,
    @JvmField val videoEndTime: AppCompatTextView,
    @JvmField val videoSection: ConstraintLayout,
    @JvmField val videoSeekBar: AppCompatSeekBar,
    @JvmField val videoSeekbarSection: ConstraintLayout,
    @JvmField val videoStartTime: AppCompatTextView,
    @JvmField val playerView: PlayerView
) {
    /**
     * optionGroup is the bitrate group rbBitrate, not rbFormats. A listener added through it
     * reacts only to quality choices.
     */
    val optionGroup get() = rbBitrate
    /**
     * Three more names for btPlay; all of them return the one play button.
     */
    val btnplayresume get() = btPlay
    val playButton get() = btPlay
    val playPauseIcon get() = btPlay
    /**
     * seekBar returns the audio seek bar playerSeekBar, and progressBar returns the video seek bar
     * videoSeekBar.
     */
    val seekBar get() = playerSeekBar
    val progressBar get() = videoSeekBar
    /**
     * durationText and positionText are the video end and start labels. The audio time labels are
     * stopTimerText and currentTimeText.
     */
    val durationText get() = videoEndTime
    val positionText get() = videoStartTime

    companion object {
        /**
         * Inflates with no parent, so the returned root stays detached until the caller sets it as
         * content.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater): FormatBinding = bind(inflater.inflate(R.layout.activity_format, null, false))

        /**
         * The arguments follow the constructor order. The id RB1 fills firstOptionButton and
         * ad_container fills adContainer, so ids and property names do not always match. Because
         * findViewById infers each type, a misplaced id compiles and fails only at run time.
         */
        @JvmStatic
        fun bind(view: View): FormatBinding = FormatBinding(
            view as ConstraintLayout,
            view.findViewById(R.id.appBarLayout),
            view.findViewById(R.id.audioSection),
            view.findViewById(R.id.ulayOverlay),
            view.findViewById(R.id.btPlay),
            view.findViewById(R.id.rbFormats),
            view.findViewById(R.id.frameAd),
            view.findViewById(R.id.ad_container),
            view.findViewById(R.id.fullScreen),
            view.findViewById(R.id.formatSection),
            view.findViewById(R.id.RB1),
            view.findViewById(R.id.playerSeekBar),
            view.findViewById(R.id.audioSeekbarSection),
            view.findViewById(R.id.toolbar),
            view.findViewById(R.id.tvFileNameText),
            view.findViewById(R.id.stopTimerText),
            view.findViewById(R.id.tvFileSize),
            view.findViewById(R.id.txtTitle),
            view.findViewById(R.id.currentTimeText),
            view.findViewById(R.id.rbBitrate),
            view.findViewById(R.id.videoEndTime),
            view.findViewById(R.id.videoSection),
            view.findViewById(R.id.videoSeekBar),
            view.findViewById(R.id.videoSeekbarSection),
            view.findViewById(R.id.videoStartTime),
            view.findViewById(R.id.playerView)
        )
    }
}
