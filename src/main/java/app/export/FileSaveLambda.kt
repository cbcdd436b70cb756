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
import app.audio.PlaybackController
import analytics.Analytics
import app.util2.getActivityString
import app.session.data.MultiplexedCallback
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
                // The binding is inflated unattached; whoever receives it attaches its root.
                FileSaveBinding.inflate(activity.layoutInflater)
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
                    activity.getActivityString(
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
                activity.interstitialManager?.tryShowAd(listener = AdLoaderListener(activity, 0))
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
                activity.interstitialManager?.tryShowAd(listener = MultiplexedCallback(activity, 7))
                Unit
            }

            else -> {
                // Home: only the shared player is released; the ExoPlayer field is left as it is,
                // unlike mode 3.
                Analytics.logEvent("save_home", "save_home")
                PlaybackController.release()

                App.consentGiven = true

                val save = activity.interstitialManager

                // No manager means no ad and no AdLoaderListener callback.
                save?.tryShowAd(listener = AdLoaderListener(activity, 8))
                Unit
            }
        }
    }
}
