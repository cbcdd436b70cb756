/*
 * Bundles the save screen's actions into one zero-argument function object chosen by mode:
 * building the view binding, sharing the saved file, and three exit actions named by their
 * analytics events (saved files, change format, home). Each exit action logs an event, releases
 * PlaybackController, sets App.consentGiven and then asks the activity's interstitialManager to
 * show an ad. It hands over an AdLoaderListener built with a mode number, and that listener's own
 * code decides what follows. All state read here comes from the activity: its file paths, hasVideo
 * flag, player, playback flags and interstitialManager.
 */
package app.export

import android.content.Intent
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.FileProvider
import androidx.media3.ui.PlayerView
import com.example.newvoicechanger.Activities.FileSaved.FileSaveActivity
import com.example.newvoicechanger.Ads.App
import com.example.newvoicechanger.R
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.MaterialToolbar
import java.io.File
import databinding.FileSaveBinding
import android.view.View
import app.audio.PlaybackController
import analytics.Analytics
import app.util2.getActivityString
import kotlin.jvm.internal.Lambda

// Mode 0 inflates the screen's binding; the other modes handle share, saved files, change format and home.
class FileSaveLambda(private val activity: FileSaveActivity, private val mode: Int) : Lambda<Any>(0),
    Function0<Any> {
    /**
     * Returns the FileSaveBinding for mode 0 and Unit for every other mode, because each branch of
     * the when expression must yield Any.
     */
    override fun invoke(): Any {
        return when (mode) {
            0 -> {
                // The layout is inflated with no parent and attachToRoot false, so the root view
                // is detached and its layout_ attributes are not resolved against a parent. It
                // shows only once something adds it, for example as the activity's content view.
                val rootView = activity.layoutInflater.inflate(R.layout.activity_file_save, null, false)
                // The null checks run in a fixed order, one nested level per view. The first
                // missing id throws a NullPointerException carrying that id's resource name, and
                // later views are then never looked up. Adding a view to the layout needs a new
                // check here and a matching argument in the FileSaveBinding call.
                val appBarLayout = rootView.findViewById<View>(R.id.app_bar) as AppBarLayout?
                if (appBarLayout != null) {
                    val audioPlayerContainer = rootView.findViewById<View>(R.id.audioPlayerContainer) as ConstraintLayout?
                    if (audioPlayerContainer != null) {
                        val audioPlayerContainer2 = rootView.findViewById<View>(R.id.audioPlayerContainer2) as ConstraintLayout?
                        if (audioPlayerContainer2 != null) {
                            val audioIcon = rootView.findViewById<View>(R.id.audio_icon) as AppCompatImageView?
                            if (audioIcon != null) {
                                // SaveAdLoader finds this same ads11 container through
                                // activity.findViewById, which succeeds only after this inflated
                                // tree has become the activity's content.
                                val adsFrame = rootView.findViewById<View>(R.id.ads11) as FrameLayout?
                                if (adsFrame != null) {
                                    // The play/pause icon: PlayPauseClickListener,
                                    // PlayerEventListener and SeekBarUpdater all swap its image
                                    // resource through the binding.
                                    val playPause = rootView.findViewById<View>(R.id.btnplayresume) as AppCompatImageView?
                                    if (playPause != null) {
                                        // btnreset must exist, but the binding receives no
                                        // reference to it, so code that needs it has to look it up
                                        // again.
                                        if ((rootView.findViewById<View>(R.id.btnreset) as AppCompatImageView?) != null) {
                                            // changeformat is likewise checked only for presence
                                            // and then dropped.
                                            if ((rootView.findViewById<View>(R.id.changeformat) as AppCompatImageView?) != null) {
                                                val homeBack = rootView.findViewById<View>(R.id.home_back) as AppCompatImageView?
                                                if (homeBack != null) {
                                                    val saved = rootView.findViewById<View>(R.id.saved) as AppCompatImageView?
                                                    if (saved != null) {
                                                        val shareAudio = rootView.findViewById<View>(R.id.shareaudio) as AppCompatImageView?
                                                        if (shareAudio != null) {
                                                            val shareVideo = rootView.findViewById<View>(R.id.sharevideo) as AppCompatImageView?
                                                            if (shareVideo != null) {
                                                                val mainLayout = rootView.findViewById<View>(R.id.main) as ConstraintLayout?
                                                                if (mainLayout != null) {
                                                                    // background_main is checked for presence only and
                                                                    // is not passed to the binding.
                                                                    if ((rootView.findViewById<View>(R.id.background_main) as ConstraintLayout?) != null) {
                                                                        // This cast is unchecked: if the layout's root
                                                                        // element is not a ConstraintLayout, it throws
                                                                        // ClassCastException instead of the missing-view
                                                                        // NullPointerException.
                                                                        val rootLayout = rootView as ConstraintLayout
                                                                        // seekBar is kept in the binding, but the progress
                                                                        // updates in PlayerEventListener and SeekBarUpdater
                                                                        // go to vkseek instead.
                                                                        val seekBar = rootView.findViewById<View>(R.id.seekBar) as AppCompatSeekBar?
                                                                        if (seekBar != null) {
                                                                            val seekContainer = rootView.findViewById<View>(R.id.seekcontainer1) as ConstraintLayout?
                                                                            if (seekContainer != null) {
                                                                                // text_ad is checked for presence only and not
                                                                                // stored.
                                                                                if ((rootView.findViewById<View>(R.id.text_ad) as AppCompatTextView?) != null) {
                                                                                    // PlayerEventListener writes the formatted track
                                                                                    // duration into tvEndTime once the player reports it
                                                                                    // is ready.
                                                                                    val tvEndTime = rootView.findViewById<View>(R.id.tvEndTime) as AppCompatTextView?
                                                                                    if (tvEndTime != null) {
                                                                                        val tvEndTime2 = rootView.findViewById<View>(R.id.tvEndTime2) as AppCompatTextView?
                                                                                        if (tvEndTime2 != null) {
                                                                                            // SeekBarUpdater writes the formatted current
                                                                                            // playback position here on every refresh.
                                                                                            val tvStartTime = rootView.findViewById<View>(R.id.tvStartTime) as AppCompatTextView?
                                                                                            if (tvStartTime != null) {
                                                                                                val tvStartTime1 = rootView.findViewById<View>(R.id.tvStartTime1) as AppCompatTextView?
                                                                                                if (tvStartTime1 != null) {
                                                                                                    // tvStartTime2 and the next view, tvtxt1, are
                                                                                                    // checked for presence only and not stored.
                                                                                                    if ((rootView.findViewById<View>(R.id.tvStartTime2) as AppCompatTextView?) != null) {
                                                                                                        if ((rootView.findViewById<View>(R.id.tvtxt1) as AppCompatTextView?) != null) {
                                                                                                            val toolbar = rootView.findViewById<View>(R.id.toolbar) as MaterialToolbar?
                                                                                                            if (toolbar != null) {
                                                                                                                val txtNameOfFile = rootView.findViewById<View>(R.id.txtnameoffile) as AppCompatTextView?
                                                                                                                if (txtNameOfFile != null) {
                                                                                                                    val txtPathOfFile = rootView.findViewById<View>(R.id.txtpathoffile) as AppCompatTextView?
                                                                                                                    if (txtPathOfFile != null) {
                                                                                                                        val txtSaved = rootView.findViewById<View>(R.id.txtsaved1) as AppCompatTextView?
                                                                                                                        if (txtSaved != null) {
                                                                                                                            val uk = rootView.findViewById<View>(R.id.uk) as AppCompatTextView?
                                                                                                                            if (uk != null) {
                                                                                                                                val videoEndTime = rootView.findViewById<View>(R.id.videoEndTime) as AppCompatTextView?
                                                                                                                                if (videoEndTime != null) {
                                                                                                                                    val videoPlayerContainer = rootView.findViewById<View>(R.id.videoPlayerContainer) as ConstraintLayout?
                                                                                                                                    if (videoPlayerContainer != null) {
                                                                                                                                        // PlayerEventListener sets vkseek's max to the
                                                                                                                                        // duration in milliseconds, and SeekBarUpdater sets
                                                                                                                                        // its progress to the current position. Progress
                                                                                                                                        // equal to max is what SeekBarUpdater treats as
                                                                                                                                        // playback finished.
                                                                                                                                        val vkSeek = rootView.findViewById<View>(R.id.vkseek) as AppCompatSeekBar?
                                                                                                                                        if (vkSeek != null) {
                                                                                                                                            // vkseek1 is a ConstraintLayout, unlike vkseek
                                                                                                                                            // above, which is a seek bar.
                                                                                                                                            val vkSeek1 = rootView.findViewById<View>(R.id.vkseek1) as ConstraintLayout?
                                                                                                                                            if (vkSeek1 != null) {
                                                                                                                                                val videoStartTime = rootView.findViewById<View>(R.id.videoStartTime) as AppCompatTextView?
                                                                                                                                                if (videoStartTime != null) {
                                                                                                                                                    // videoView is the last check; the binding is built
                                                                                                                                                    // only when every view above exists.
                                                                                                                                                    val videoView = rootView.findViewById<View>(R.id.videoView) as PlayerView?
                                                                                                                                                    if (videoView != null) {
                                                                                                                                                        // Arguments are positional and many share a type,
                                                                                                                                                        // such as the AppCompatTextView fields. A reordering
                                                                                                                                                        // here would still compile yet wire the wrong view
                                                                                                                                                        // into a binding field, so the order must follow
                                                                                                                                                        // FileSaveBinding's constructor.
                                                                                                                                                        FileSaveBinding(
                                                                                                                                                            rootLayout, appBarLayout, audioPlayerContainer,
                                                                                                                                                            audioPlayerContainer2, audioIcon, adsFrame, playPause,
                                                                                                                                                            homeBack, saved, shareAudio, shareVideo, mainLayout,
                                                                                                                                                            seekBar, seekContainer, tvEndTime, tvEndTime2,
                                                                                                                                                            tvStartTime, tvStartTime1, toolbar, txtNameOfFile,
                                                                                                                                                            txtPathOfFile, txtSaved, uk, videoEndTime,
                                                                                                                                                            videoPlayerContainer, vkSeek, vkSeek1, videoStartTime,
                                                                                                                                                            videoView
                                                                                                                                                        )
                                                                                                                                                    } else throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(R.id.videoView))
                                                                                                                                                } else throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(R.id.videoStartTime))
                                                                                                                                            } else throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(R.id.vkseek1))
                                                                                                                                        } else throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(R.id.vkseek))
                                                                                                                                    } else throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(R.id.videoPlayerContainer))
                                                                                                                                } else throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(R.id.videoEndTime))
                                                                                                                            } else throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(R.id.uk))
                                                                                                                        } else throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(R.id.txtsaved1))
                                                                                                                    } else throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(R.id.txtpathoffile))
                                                                                                                } else throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(R.id.txtnameoffile))
                                                                                                            } else throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(R.id.toolbar))
                                                                                                        } else throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(R.id.tvtxt1))
                                                                                                    } else throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(R.id.tvStartTime2))
                                                                                                } else throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(R.id.tvStartTime1))
                                                                                            } else throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(R.id.tvStartTime))
                                                                                        } else throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(R.id.tvEndTime2))
                                                                                    } else throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(R.id.tvEndTime))
                                                                                } else throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(R.id.text_ad))
                                                                            } else throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(R.id.seekcontainer1))
                                                                        } else throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(R.id.seekBar))
                                                                    } else throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(R.id.background_main))
                                                                } else throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(R.id.main))
                                                            } else throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(R.id.sharevideo))
                                                        } else throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(R.id.shareaudio))
                                                    } else throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(R.id.saved))
                                                } else throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(R.id.home_back))
                                            } else throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(R.id.changeformat))
                                        } else throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(R.id.btnreset))
                                    } else throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(R.id.btnplayresume))
                                } else throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(R.id.ads11))
                            } else throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(R.id.audio_icon))
                        } else throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(R.id.audioPlayerContainer2))
                    } else throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(R.id.audioPlayerContainer))
                } else throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(R.id.app_bar))
            }

            // Sharing sends the video file when activity.hasVideo is true and the audio file
            // otherwise, never both.
            1 -> {
                // The event is logged before the URI lookup, so it is recorded even when
                // getUriForFile throws.
                Analytics.logEvent("save_share", "save_share")
                val shareIntent = Intent(Intent.ACTION_SEND)
                if (activity.hasVideo) {
                    // getUriForFile throws IllegalArgumentException when the file lies outside the
                    // paths configured for this provider authority, and the authority must match a
                    // provider declared in the manifest. The File is built from videoPath without
                    // checking that it exists.
                    val uri = FileProvider.getUriForFile(
                        activity,
                        "voicechanger.audioeffect.soundrecorder.provider", File(activity.videoPath)
                    )
                    // A wildcard MIME type lets the chooser offer any app that accepts video
                    // content through the URI in EXTRA_STREAM.
                    shareIntent.type = "video/*"
                    shareIntent.putExtra(Intent.EXTRA_STREAM, uri)
                } else {
                    // This uses the same provider authority as the video branch, so both files
                    // must fall within that provider's configured paths.
                    val uri = FileProvider.getUriForFile(
                        activity,
                        "voicechanger.audioeffect.soundrecorder.provider", File(activity.audioPath)
                    )
                    shareIntent.type = "audio/*"
                    shareIntent.putExtra(Intent.EXTRA_STREAM, uri)
                }
                // createChooser shows the system picker on every share, titled with the
                // R.string.share text, instead of going straight to a default app.
                activity.startActivity(Intent.createChooser(
                    shareIntent,
                    activity.getActivityString(
                        R.string.share
                    )
                ))
                // Unit is this branch's value, since invoke must return Any.
                Unit
            }

            // Saved files: the shared PlaybackController is released before the ad is requested,
            // so its audio stops before any interstitial can appear.
            2 -> {
                PlaybackController.release()
                Analytics.logEvent("save_savedfiles", "save_savedfiles")
                // App.consentGiven is set to true before tryShowAd in this mode and in the two
                // after it, so the value is already true when the ad request runs.
                App.consentGiven = true
                // With a null interstitialManager, the safe call skips both the ad and the
                // AdLoaderListener, leaving only the release and the log. The listener gets mode 0
                // here and modes 7 and 8 in the other exits; AdLoaderListener alone maps these to
                // actions.
                activity.interstitialManager?.tryShowAd(listener = AdLoaderListener(activity, 0))
                Unit
            }

            // Change format tears down the activity's own player as well as PlaybackController,
            // and resets the playback flags.
            3 -> {
                Analytics.logEvent("Save_change_format", "Save_change_format")

                // release is called only when a player exists; a null player is skipped.
                activity.player?.let {
                    it.release()
                }

                // Clearing the reference after release makes SeekBarUpdater's activity.player?.let
                // skip its refresh instead of reading a released player.
                activity.player = null
                PlaybackController.release()

                // With isPrepared false and isPaused true, the next tap in PlayPauseClickListener
                // mode 0 goes to activity.startPlayback instead of resuming the released player.
                activity.isPrepared = false
                activity.isPaused = true
                App.consentGiven = true
                // AdLoaderListener gets mode 7 here; with no interstitialManager, nothing further
                // runs.
                activity.interstitialManager?.tryShowAd(listener = AdLoaderListener(activity, 7))
                Unit
            }

            else -> {
                // Home logs, releases PlaybackController and requests the ad, but unlike change
                // format it leaves activity.player and the playback flags as they are.
                Analytics.logEvent("save_home", "save_home")
                PlaybackController.release()

                // Set before the ad request, as in the other exit modes.
                App.consentGiven = true

                // The manager is read once into a local, and the call below uses that value.
                val save = activity.interstitialManager

                // No manager means no ad and no AdLoaderListener callback.
                save?.tryShowAd(listener = AdLoaderListener(activity, 8))
                Unit
            }
        }
    }
}
