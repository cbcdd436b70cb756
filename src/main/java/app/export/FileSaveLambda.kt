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
import views.ViewLookup
import app.audio.PlaybackController
import analytics.Analytics
import app.util2.getActivityString
import app.session.data.MultiplexedCallback
import app.installer.QueryParams
import kotlin.jvm.internal.Lambda

// Mode 0 inflates the screen's binding; the other modes handle share, saved files, change format and home.
class FileSaveLambda(private val activity: FileSaveActivity, private val mode: Int) : Lambda<Any>(0),
    Function0<Any> {
    /**
     * Mode 0 returns a FileSaveBinding, while every other mode returns Unit, so a caller must cast
     * the Any result to match the mode it built.
     */
    override fun invoke(): Any {
        return when (mode) {
            0 -> {
                // Inflated with a null parent and attachToRoot false, so nothing is added to the
                // window here; the returned binding's root still has to be attached by whoever
                // receives it.
                val rootView = activity.layoutInflater.inflate(R.layout.activity_file_save, null, false)
                // Lookups run in a fixed order and the first missing view wins: if both app_bar
                // and videoView are absent, the exception names only app_bar.
                val appBarLayout = ViewLookup.findChild(R.id.app_bar, rootView) as AppBarLayout?
                if (appBarLayout != null) {
                    // The casts are nullable casts, not safe casts: a view with the right ID but
                    // another widget type throws ClassCastException here instead of reaching the
                    // missing-view NullPointerException.
                    val audioPlayerContainer = ViewLookup.findChild(R.id.audioPlayerContainer, rootView) as ConstraintLayout?
                    if (audioPlayerContainer != null) {
                        val audioPlayerContainer2 = ViewLookup.findChild(R.id.audioPlayerContainer2, rootView) as ConstraintLayout?
                        if (audioPlayerContainer2 != null) {
                            val audioIcon = ViewLookup.findChild(R.id.audio_icon, rootView) as AppCompatImageView?
                            if (audioIcon != null) {
                                val adsFrame = ViewLookup.findChild(R.id.ads11, rootView) as FrameLayout?
                                if (adsFrame != null) {
                                    val playPause = ViewLookup.findChild(R.id.btnplayresume, rootView) as AppCompatImageView?
                                    if (playPause != null) {
                                        // btnreset and changeformat are only checked for presence
                                        // and never passed to the binding, yet removing either
                                        // from the layout makes inflation fail.
                                        if ((ViewLookup.findChild(R.id.btnreset, rootView) as AppCompatImageView?) != null) {
                                            if ((ViewLookup.findChild(R.id.changeformat, rootView) as AppCompatImageView?) != null) {
                                                val homeBack = ViewLookup.findChild(R.id.home_back, rootView) as AppCompatImageView?
                                                if (homeBack != null) {
                                                    val saved = ViewLookup.findChild(R.id.saved, rootView) as AppCompatImageView?
                                                    if (saved != null) {
                                                        val shareAudio = ViewLookup.findChild(R.id.shareaudio, rootView) as AppCompatImageView?
                                                        if (shareAudio != null) {
                                                            val shareVideo = ViewLookup.findChild(R.id.sharevideo, rootView) as AppCompatImageView?
                                                            if (shareVideo != null) {
                                                                val mainLayout = ViewLookup.findChild(R.id.main, rootView) as ConstraintLayout?
                                                                if (mainLayout != null) {
                                                                    // background_main is likewise required but not kept
                                                                    // in the binding.
                                                                    if ((ViewLookup.findChild(R.id.background_main, rootView) as ConstraintLayout?) != null) {
                                                                        // The layout root must be a ConstraintLayout; any
                                                                        // other root type throws ClassCastException rather
                                                                        // than a missing-view error.
                                                                        val rootLayout = rootView as ConstraintLayout
                                                                        val seekBar = ViewLookup.findChild(R.id.seekBar, rootView) as AppCompatSeekBar?
                                                                        if (seekBar != null) {
                                                                            val seekContainer = ViewLookup.findChild(R.id.seekcontainer1, rootView) as ConstraintLayout?
                                                                            if (seekContainer != null) {
                                                                                // text_ad, tvStartTime2 and tvtxt1 are presence
                                                                                // checks only, like btnreset above.
                                                                                if ((ViewLookup.findChild(R.id.text_ad, rootView) as AppCompatTextView?) != null) {
                                                                                    val tvEndTime = ViewLookup.findChild(R.id.tvEndTime, rootView) as AppCompatTextView?
                                                                                    if (tvEndTime != null) {
                                                                                        val tvEndTime2 = ViewLookup.findChild(R.id.tvEndTime2, rootView) as AppCompatTextView?
                                                                                        if (tvEndTime2 != null) {
                                                                                            val tvStartTime = ViewLookup.findChild(R.id.tvStartTime, rootView) as AppCompatTextView?
                                                                                            if (tvStartTime != null) {
                                                                                                val tvStartTime1 = ViewLookup.findChild(R.id.tvStartTime1, rootView) as AppCompatTextView?
                                                                                                if (tvStartTime1 != null) {
                                                                                                    if ((ViewLookup.findChild(R.id.tvStartTime2, rootView) as AppCompatTextView?) != null) {
                                                                                                        if ((ViewLookup.findChild(R.id.tvtxt1, rootView) as AppCompatTextView?) != null) {
                                                                                                            val toolbar = ViewLookup.findChild(R.id.toolbar, rootView) as MaterialToolbar?
                                                                                                            if (toolbar != null) {
                                                                                                                val txtNameOfFile = ViewLookup.findChild(R.id.txtnameoffile, rootView) as AppCompatTextView?
                                                                                                                if (txtNameOfFile != null) {
                                                                                                                    val txtPathOfFile = ViewLookup.findChild(R.id.txtpathoffile, rootView) as AppCompatTextView?
                                                                                                                    if (txtPathOfFile != null) {
                                                                                                                        val txtSaved = ViewLookup.findChild(R.id.txtsaved1, rootView) as AppCompatTextView?
                                                                                                                        if (txtSaved != null) {
                                                                                                                            val uk = ViewLookup.findChild(R.id.uk, rootView) as AppCompatTextView?
                                                                                                                            if (uk != null) {
                                                                                                                                val videoEndTime = ViewLookup.findChild(R.id.videoEndTime, rootView) as AppCompatTextView?
                                                                                                                                if (videoEndTime != null) {
                                                                                                                                    val videoPlayerContainer = ViewLookup.findChild(R.id.videoPlayerContainer, rootView) as ConstraintLayout?
                                                                                                                                    if (videoPlayerContainer != null) {
                                                                                                                                        // vkseek is a seek bar while vkseek1 is a
                                                                                                                                        // ConstraintLayout; the similar names do not imply
                                                                                                                                        // the same widget type.
                                                                                                                                        val vkSeek = ViewLookup.findChild(R.id.vkseek, rootView) as AppCompatSeekBar?
                                                                                                                                        if (vkSeek != null) {
                                                                                                                                            val vkSeek1 = ViewLookup.findChild(R.id.vkseek1, rootView) as ConstraintLayout?
                                                                                                                                            if (vkSeek1 != null) {
                                                                                                                                                val videoStartTime = ViewLookup.findChild(R.id.videoStartTime, rootView) as AppCompatTextView?
                                                                                                                                                if (videoStartTime != null) {
                                                                                                                                                    // videoView must be a Media3 PlayerView, since the
                                                                                                                                                    // activity's ExoPlayer output is attached to this
                                                                                                                                                    // type of view.
                                                                                                                                                    val videoView = ViewLookup.findChild(R.id.videoView, rootView) as PlayerView?
                                                                                                                                                    if (videoView != null) {
                                                                                                                                                        // Arguments are positional and several neighbours
                                                                                                                                                        // share a type (ConstraintLayout, AppCompatTextView,
                                                                                                                                                        // AppCompatImageView), so swapping two of them still
                                                                                                                                                        // compiles but binds the wrong view.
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

            // Share: the video file takes priority whenever hasVideo is set; otherwise the audio
            // file is sent.
            1 -> {
                Analytics.logEvent("save_share", "save_share")
                val shareIntent = Intent(Intent.ACTION_SEND)
                if (activity.hasVideo) {
                    // The authority string must equal the one declared for the FileProvider in the
                    // manifest, and the file must lie under one of its configured paths; otherwise
                    // getUriForFile throws IllegalArgumentException.
                    val uri = FileProvider.getUriForFile(
                        activity,
                        "voicechanger.audioeffect.soundrecorder.provider", File(activity.videoPath)
                    )
                    // A wildcard MIME type lets any app that accepts video list itself in the
                    // chooser.
                    shareIntent.type = "video/*"
                    shareIntent.putExtra(Intent.EXTRA_STREAM, uri)
                } else {
                    // Same authority as the video branch; only the file and the MIME type differ.
                    val uri = FileProvider.getUriForFile(
                        activity,
                        "voicechanger.audioeffect.soundrecorder.provider", File(activity.audioPath)
                    )
                    shareIntent.type = "audio/*"
                    shareIntent.putExtra(Intent.EXTRA_STREAM, uri)
                }
                // createChooser always shows the picker, even when only one target exists, titled
                // with the share string.
                activity.startActivity(Intent.createChooser(
                    shareIntent,
                    getActivityString(
                        activity,
                        R.string.share
                    )
                ))
                // Unit is returned explicitly because invoke is typed Any.
                Unit
            }

            2 -> {
                // Saved files: the shared player is released before the interstitial, so nothing
                // from this screen keeps playing behind the ad.
                PlaybackController.release()
                Analytics.logEvent("save_savedfiles", "save_savedfiles")
                // App.consentGiven is set to true ahead of every tryShowAd call in this class.
                App.consentGiven = true
                // With a null interstitialManager nothing is called, the AdLoaderListener callback
                // included, so whatever that callback does after the ad never happens.
                activity.interstitialManager?.tryShowAd(callback = AdLoaderListener(activity, 0))
                Unit
            }

            // Change format tears down both players, unlike the other modes, which release only
            // the shared one.
            3 -> {
                Analytics.logEvent("Save_change_format", "Save_change_format")

                // The instance is released before the field is cleared, so it is never dropped
                // while still holding its resources.
                activity.player?.let {
                    it.release()
                }

                // Clearing the field makes later player?. calls in the listeners and the updater
                // no-ops instead of touching a released instance.
                activity.player = null
                PlaybackController.release()

                // isPrepared false with isPaused true sends the next play tap down the
                // startPlayback path of the mode 0 listeners.
                activity.isPrepared = false
                activity.isPaused = true
                App.consentGiven = true
                // The ad path matches saved files; only the callback type and its fixed mode
                // differ, and a null manager again skips both the ad and the callback.
                activity.interstitialManager?.tryShowAd(callback = MultiplexedCallback(activity, 7))
                Unit
            }

            else -> {
                // Home: only the shared player is released; the ExoPlayer field is left as it is,
                // unlike mode 3.
                Analytics.logEvent("save_home", "save_home")
                PlaybackController.release()

                App.consentGiven = true

                val save = activity.interstitialManager

                // No manager means no ad and no QueryParams callback.
                save?.tryShowAd(callback = QueryParams(activity, 8))
                Unit
            }
        }
    }
}
