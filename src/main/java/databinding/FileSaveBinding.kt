/*
 * Binds the save result screen. bind looks up each constructor view by id in the given root, and
 * inflate inflates activity_file_save without a parent before calling bind. Two more image views
 * are looked up in the class body when the binding is built. The remaining members are getters
 * that return constructor views under the names the screen uses. Several views answer to more than
 * one name, so a change made through one alias shows through the others.
 */
package databinding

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

/**
 * View binding of FileSaveActivity (R.layout.activity_file_save). The constructor takes the views
 * FileSaveLambda kind 0 looks up; the screen's own names are other names of these. seekBar is the
 * audio seek bar, vkseek the video one.
 */
class FileSaveBinding(
    @JvmField val root: ConstraintLayout,
    @JvmField val appBarLayout: AppBarLayout,
    @JvmField val audioPlayerContainer: ConstraintLayout,
    @JvmField val audioPlayerContainer2: ConstraintLayout,
    @JvmField val audioIcon: AppCompatImageView,
    @JvmField val ads11: FrameLayout,
    @JvmField val btnplayresume: AppCompatImageView,
    @JvmField val homeBack: AppCompatImageView,
    @JvmField val saved: AppCompatImageView,
    @JvmField val shareaudio: AppCompatImageView,
    @JvmField val sharevideo: AppCompatImageView,
    @JvmField val main: ConstraintLayout,
    @JvmField val seekBar: AppCompatSeekBar,
    @JvmField val seekcontainer1: ConstraintLayout,
    @JvmField val tvEndTime: AppCompatTextView,
    @JvmField val tvEndTime2: AppCompatTextView,
    @JvmField val tvStartTime: AppCompatTextView,
    @JvmField val tvStartTime1: AppCompatTextView,
    @JvmField val toolbar: MaterialToolbar,
    @JvmField val txtnameoffile: AppCompatTextView,
    @JvmField val txtpathoffile: AppCompatTextView,
    @JvmField val txtsaved1: AppCompatTextView,
    @JvmField val uk: AppCompatTextView,
    @JvmField val videoEndTime: AppCompatTextView,
    @JvmField val videoPlayerContainer: ConstraintLayout,
    @JvmField val vkseek: AppCompatSeekBar,
    @JvmField val vkseek1: ConstraintLayout,
    @JvmField val videoStartTime: AppCompatTextView,
    @JvmField val videoView: PlayerView
) {
    /**
     * Looked up once, from root, after the constructor properties are set. ivFormat is bound to
     * the view whose id is changeformat, so the property name and the id differ.
     */
    val fullScreen: AppCompatImageView = root.findViewById(R.id.fullScreen)
    val ivFormat: AppCompatImageView = root.findViewById(R.id.changeformat)
    /**
     * btPlay and playPauseIcon both return btnplayresume, so the play button and its icon are one
     * view. Setting an image through either name changes the same button.
     */
    val btPlay get() = btnplayresume
    val playPauseIcon get() = btnplayresume
    /**
     * These map the screen's names onto the layout containers. The audio and video sections are
     * audioPlayerContainer and videoPlayerContainer, and their seek bar rows are seekcontainer1
     * and vkseek1.
     */
    val audioSection get() = audioPlayerContainer
    val videoSection get() = videoPlayerContainer
    val audioSeekbarSection get() = seekcontainer1
    val videoSeekbarSection get() = vkseek1
    val ulayOverlay get() = main
    val playerView get() = videoView
    /**
     * videoSeekBar is vkseek and playerSeekBar is seekBar, the audio bar. Swapping them would move
     * the wrong player's position.
     */
    val videoSeekBar get() = vkseek
    val playerSeekBar get() = seekBar
    /**
     * tvFileNameText and txtTitle3 both return txtnameoffile, and tvFileSize and txtTitle4 both
     * return txtpathoffile. The file size text and the path text are therefore one view, and the
     * last text set wins.
     */
    val tvFileNameText get() = txtnameoffile
    val tvFileSize get() = txtpathoffile
    /**
     * stopTimerText and currentTimeText use tvEndTime2 and tvStartTime1. tvEndTime and tvStartTime
     * have no alias and are reached only by their own names.
     */
    val stopTimerText get() = tvEndTime2
    val currentTimeText get() = tvStartTime1
    val txtTitle get() = txtsaved1
    val txtTitle2 get() = uk
    val txtTitle3 get() = txtnameoffile
    val txtTitle4 get() = txtpathoffile
    /**
     * ivShare is the audio share button. sharevideo has no alias here.
     */
    val ivShare get() = shareaudio
    val ivSavedFiles get() = saved
    val ivHome get() = homeBack

    companion object {
        /**
         * Inflates with a null parent and attachToRoot false, so the caller attaches root itself.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater): FileSaveBinding = bind(inflater.inflate(R.layout.activity_file_save, null, false))

        /**
         * The view must be the layout root, because it is cast to ConstraintLayout. Some ids, such
         * as app_bar, home_back and audio_icon, differ from their property names, so a renamed id
         * in the XML must be changed here too. A misplaced id compiles and fails only at run time.
         */
        @JvmStatic
        fun bind(view: View): FileSaveBinding = FileSaveBinding(
            view as ConstraintLayout,
            view.findViewById(R.id.app_bar),
            view.findViewById(R.id.audioPlayerContainer),
            view.findViewById(R.id.audioPlayerContainer2),
            view.findViewById(R.id.audio_icon),
            view.findViewById(R.id.ads11),
            view.findViewById(R.id.btnplayresume),
            view.findViewById(R.id.home_back),
            view.findViewById(R.id.saved),
            view.findViewById(R.id.shareaudio),
            view.findViewById(R.id.sharevideo),
            view.findViewById(R.id.main),
            view.findViewById(R.id.seekBar),
            view.findViewById(R.id.seekcontainer1),
            view.findViewById(R.id.tvEndTime),
            view.findViewById(R.id.tvEndTime2),
            view.findViewById(R.id.tvStartTime),
            view.findViewById(R.id.tvStartTime1),
            view.findViewById(R.id.toolbar),
            view.findViewById(R.id.txtnameoffile),
            view.findViewById(R.id.txtpathoffile),
            view.findViewById(R.id.txtsaved1),
            view.findViewById(R.id.uk),
            view.findViewById(R.id.videoEndTime),
            view.findViewById(R.id.videoPlayerContainer),
            view.findViewById(R.id.vkseek),
            view.findViewById(R.id.vkseek1),
            view.findViewById(R.id.videoStartTime),
            view.findViewById(R.id.videoView)
        )
    }
}
