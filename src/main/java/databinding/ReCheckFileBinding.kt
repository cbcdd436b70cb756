/*
 * Holds the preview screen views as constructor properties, and the getters in the body give them
 * the names the playback helpers use. Audio and video each have their own play control and seek
 * bar, and the types keep them apart. The audio pair is a WaveSeekBar and a ShapeableImageView;
 * the video pair is an AppCompatSeekBar and an AppCompatImageView.
 */
package databinding

import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.media3.ui.PlayerView
import com.example.newvoicechanger.Utils.WaveSeekBar
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.imageview.ShapeableImageView

/**
 * View binding of the preview screen (ReCheckFileScreen); built by app.audio.recheck.ScreenLambda
 * kind 0. The helpers' other names for the same views are given below the constructor.
 */
class ReCheckFileBinding(
    val root: ConstraintLayout,
    val appBarLayout: AppBarLayout,
    val audioSection: RelativeLayout,
    val tvTitle: TextView,
    val fbAudioControl: ShapeableImageView,
    val applyEffect: ConstraintLayout,
    val seekBarAudio: WaveSeekBar,
    val btnNext: RelativeLayout,
    val durationText: AppCompatTextView,
    val nativeArea: FrameLayout,
    val nativeAdLayout: FrameLayout,
    val backPrevious: ConstraintLayout,
    val toolbar: MaterialToolbar,
    val trimAudio: TextView,
    val videoSection: RelativeLayout,
    val tvFileAddedMsg: TextView,
    val tvFileLabel: TextView,
    val tvFileName: TextView,
    val tvFileNameType: TextView,
    val tvReEdit: TextView,
    val tvRecordedAudio: TextView,
    val fbVideoControl: AppCompatImageView,
    val videoViewContainer: ConstraintLayout,
    val seekBarVideo: AppCompatSeekBar,
    val videoTimeText: AppCompatTextView,
    val videoView: PlayerView
) {
    /**
     * seekBar and playerSeekBar both return the audio WaveSeekBar.
     */
    val seekBar: WaveSeekBar get() = seekBarAudio
    val playerSeekBar: WaveSeekBar get() = seekBarAudio
    /**
     * playPauseButton is the video control, while playPauseIcon and playButton are the audio
     * button. The names alone do not show which player each one drives.
     */
    val playPauseButton: AppCompatImageView get() = fbVideoControl
    val playPauseIcon: ShapeableImageView get() = fbAudioControl
    val playButton: ShapeableImageView get() = fbAudioControl
    /**
     * progressBar returns the video seek bar seekBarVideo.
     */
    val progressBar: AppCompatSeekBar get() = seekBarVideo
}
