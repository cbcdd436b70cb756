/*
 * Bundles several no-argument actions for the recheck screen into one function object, with the
 * index passed at construction picking the branch that runs on invoke. Index 0 inflates a layout
 * and binds its views into a ReCheckFileBinding, index 1 reads the "from" intent extra and index 2
 * builds a ProgressController. Indices 3, 4 and 5, and any other value, set App.consentGiven and
 * hand a follow-up object to the screen's trimConfig through tryShowAd, most of them after logging
 * analytics events. The screen is the only shared state, and each branch reads or changes it
 * directly. The result type differs by branch, so a caller must cast the Any that invoke returns
 * to whatever its index produces.
 */
package app.audio.recheck

import ads.InterstitialManager
import analytics.Analytics
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.media3.ui.PlayerView
import app.audio.ProgressController
import app.task.MultiHandler
import com.example.newvoicechanger.Activities.ReCheckFileScreen
import com.example.newvoicechanger.Ads.App
import com.example.newvoicechanger.Utils.WaveSeekBar
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.imageview.ShapeableImageView
import databinding.ReCheckFileBinding
import kotlin.jvm.internal.Lambda
import app.fonts.TypefaceHelper

/**
 * Extending Lambda with arity 0 and implementing () -> Any lets an instance be passed wherever a
 * Kotlin function with no arguments is expected.
 */
class ScreenLambda(val index: Int, val screen: ReCheckFileScreen) : Lambda<Any>(0), () -> Any {
    /**
     * Takes the same two parameters in swapped order and forwards them to the primary constructor,
     * so ScreenLambda(screen, 2) and ScreenLambda(2, screen) build equal objects.
     */
    constructor(screen: ReCheckFileScreen, index: Int) : this(index, screen)

    /**
     * Branches 0, 1 and 2 return a value of their own, while branches 3, 4, 5 and else fall
     * through to the final return of Unit.
     */
    override fun invoke(): Any {
        when (index) {
            0 -> {
                // Inflates with a null parent and attachToRoot false, so the root comes back
                // detached and it is up to the caller to place it.
                val inflated = screen.layoutInflater.inflate(2131558447, null, false)
                // Id of the view being looked up, reported if it is missing
                var missingId = 2131361897
                // Each lookup casts with as X?, which turns only a missing view into null; a view
                // of the wrong class throws ClassCastException here instead of reaching the
                // message below.
                val appBarLayout = TypefaceHelper.findViewByIdRecursive(2131361897, inflated) as AppBarLayout?
                if (appBarLayout != null) {
                    // missingId changes right before each lookup, so it always holds the id of the
                    // innermost check that failed. For example, if the app bar is found but this
                    // lookup returns null, control falls out to the throw with this id already
                    // set.
                    missingId = 2131361902
                    // Each lookup is nested inside the previous null check, so the first missing
                    // view ends the chain and no later id is searched.
                    val audioSection = TypefaceHelper.findViewByIdRecursive(2131361902, inflated) as RelativeLayout?
                    if (audioSection != null) {
                        missingId = 2131361915
                        val tvTitle = TypefaceHelper.findViewByIdRecursive(2131361915, inflated) as TextView?
                        if (tvTitle != null) {
                            missingId = 2131361916
                            val fbAudioControl = TypefaceHelper.findViewByIdRecursive(2131361916, inflated) as ShapeableImageView?
                            if (fbAudioControl != null) {
                                missingId = 2131361918
                                val applyEffect = TypefaceHelper.findViewByIdRecursive(2131361918, inflated) as ConstraintLayout?
                                if (applyEffect != null) {
                                    missingId = 2131361919
                                    val seekBarAudio = TypefaceHelper.findViewByIdRecursive(2131361919, inflated) as WaveSeekBar?
                                    if (seekBarAudio != null) {
                                        missingId = 2131361920
                                        // Some views, like this one, are only checked for presence
                                        // and are not stored. The layout must still contain them,
                                        // but ReCheckFileBinding gets no reference to them.
                                        if ((TypefaceHelper.findViewByIdRecursive(2131361920, inflated) as ConstraintLayout?) != null) {
                                            missingId = 2131361927
                                            val btnNext = TypefaceHelper.findViewByIdRecursive(2131361927, inflated) as RelativeLayout?
                                            if (btnNext != null) {
                                                missingId = 2131361954
                                                val durationText = TypefaceHelper.findViewByIdRecursive(2131361954, inflated) as AppCompatTextView?
                                                if (durationText != null) {
                                                    missingId = 2131362195
                                                    val nativeArea = TypefaceHelper.findViewByIdRecursive(2131362195, inflated) as FrameLayout?
                                                    if (nativeArea != null) {
                                                        missingId = 2131362197
                                                        val nativeAdLayout = TypefaceHelper.findViewByIdRecursive(2131362197, inflated) as FrameLayout?
                                                        if (nativeAdLayout != null) {
                                                            missingId = 2131362237
                                                            // These three image views are all presence-only
                                                            // checks; their absence still aborts the binding
                                                            // with their own id in the message.
                                                            if ((TypefaceHelper.findViewByIdRecursive(2131362237, inflated) as AppCompatImageView?) != null) {
                                                                missingId = 2131362238
                                                                if ((TypefaceHelper.findViewByIdRecursive(2131362238, inflated) as AppCompatImageView?) != null) {
                                                                    missingId = 2131362239
                                                                    if ((TypefaceHelper.findViewByIdRecursive(2131362239, inflated) as AppCompatImageView?) != null) {
                                                                        // The root cast has no null-safe form and throws
                                                                        // ClassCastException if the layout's root is not a
                                                                        // ConstraintLayout; it runs only after all the
                                                                        // earlier lookups have succeeded.
                                                                        val root = inflated as ConstraintLayout
                                                                        missingId = 2131362373
                                                                        if ((TypefaceHelper.findViewByIdRecursive(2131362373, inflated) as CardView?) != null) {
                                                                            missingId = 2131362809
                                                                            val backPrevious = TypefaceHelper.findViewByIdRecursive(2131362809, inflated) as ConstraintLayout?
                                                                            if (backPrevious != null) {
                                                                                missingId = 2131362943
                                                                                val toolbar = TypefaceHelper.findViewByIdRecursive(2131362943, inflated) as MaterialToolbar?
                                                                                if (toolbar != null) {
                                                                                    missingId = 2131362946
                                                                                    val trimAudio = TypefaceHelper.findViewByIdRecursive(2131362946, inflated) as TextView?
                                                                                    if (trimAudio != null) {
                                                                                        missingId = 2131362960
                                                                                        val videoSection = TypefaceHelper.findViewByIdRecursive(2131362960, inflated) as RelativeLayout?
                                                                                        if (videoSection != null) {
                                                                                            missingId = 2131362966
                                                                                            val tvFileAddedMsg = TypefaceHelper.findViewByIdRecursive(2131362966, inflated) as TextView?
                                                                                            if (tvFileAddedMsg != null) {
                                                                                                missingId = 2131362967
                                                                                                val tvFileLabel = TypefaceHelper.findViewByIdRecursive(2131362967, inflated) as TextView?
                                                                                                if (tvFileLabel != null) {
                                                                                                    missingId = 2131362968
                                                                                                    val tvFileName = TypefaceHelper.findViewByIdRecursive(2131362968, inflated) as TextView?
                                                                                                    if (tvFileName != null) {
                                                                                                        missingId = 2131362969
                                                                                                        val tvFileNameType = TypefaceHelper.findViewByIdRecursive(2131362969, inflated) as TextView?
                                                                                                        if (tvFileNameType != null) {
                                                                                                            missingId = 2131362970
                                                                                                            val tvReEdit = TypefaceHelper.findViewByIdRecursive(2131362970, inflated) as TextView?
                                                                                                            if (tvReEdit != null) {
                                                                                                                missingId = 2131362971
                                                                                                                val tvRecordedAudio = TypefaceHelper.findViewByIdRecursive(2131362971, inflated) as TextView?
                                                                                                                if (tvRecordedAudio != null) {
                                                                                                                    missingId = 2131362980
                                                                                                                    if ((TypefaceHelper.findViewByIdRecursive(2131362980, inflated) as AppCompatTextView?) != null) {
                                                                                                                        missingId = 2131363025
                                                                                                                        val fbVideoControl = TypefaceHelper.findViewByIdRecursive(2131363025, inflated) as AppCompatImageView?
                                                                                                                        if (fbVideoControl != null) {
                                                                                                                            missingId = 2131363034
                                                                                                                            val videoViewContainer = TypefaceHelper.findViewByIdRecursive(2131363034, inflated) as ConstraintLayout?
                                                                                                                            if (videoViewContainer != null) {
                                                                                                                                missingId = 2131363027
                                                                                                                                val seekBarVideo = TypefaceHelper.findViewByIdRecursive(2131363027, inflated) as AppCompatSeekBar?
                                                                                                                                if (seekBarVideo != null) {
                                                                                                                                    missingId = 2131363028
                                                                                                                                    val videoTimeText = TypefaceHelper.findViewByIdRecursive(2131363028, inflated) as AppCompatTextView?
                                                                                                                                    if (videoTimeText != null) {
                                                                                                                                        missingId = 2131363029
                                                                                                                                        val videoView = TypefaceHelper.findViewByIdRecursive(2131363029, inflated) as PlayerView?
                                                                                                                                        if (videoView != null) {
                                                                                                                                            // The arguments must match ReCheckFileBinding's
                                                                                                                                            // parameter order one by one. Many of them share a
                                                                                                                                            // type, such as TextView, RelativeLayout or
                                                                                                                                            // ConstraintLayout, so swapping two would still
                                                                                                                                            // compile but would bind the wrong view.
                                                                                                                                            val binding = ReCheckFileBinding(root, appBarLayout, audioSection,
                                                                                                                                                tvTitle, fbAudioControl, applyEffect, seekBarAudio,
                                                                                                                                                btnNext, durationText, nativeArea, nativeAdLayout, backPrevious,
                                                                                                                                                toolbar, trimAudio, videoSection, tvFileAddedMsg, tvFileLabel, tvFileName, tvFileNameType, tvReEdit,
                                                                                                                                                tvRecordedAudio, fbVideoControl, videoViewContainer, seekBarVideo, videoTimeText, videoView)
                                                                                                                                            // This is the only successful exit from branch 0;
                                                                                                                                            // every path that skips it ends at the throw below.
                                                                                                                                            return binding
                                                                                                                                        }
                                                                                                                                    }
                                                                                                                                }
                                                                                                                            }
                                                                                                                        }
                                                                                                                    }
                                                                                                                }
                                                                                                            }
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // getResourceName turns the numeric id into its package:type/entry name for the
                // message, and it throws Resources.NotFoundException itself if the id is unknown.
                throw NullPointerException("Missing required view with ID: ".plus(inflated.resources.getResourceName(missingId)))
            }
            1 -> {
                // getStringExtra gives null when the intent has no "from" extra, and that null is
                // mapped to an empty string so the result is never null.
                return screen.intent.getStringExtra("from") ?: ""
            }
            2 -> {
                // Creates a new ProgressController on every invoke; nothing is cached here, so two
                // calls give two distinct objects.
                return ProgressController(screen)
            }
            3 -> {
                // All five events are logged each time this branch runs, and each call passes the
                // same string as both arguments to Analytics.logEvent.
                Analytics.logEvent("audio_recording_changevoice", "audio_recording_changevoice")
                Analytics.logEvent("video_recording_changevoice", "video_recording_changevoice")
                Analytics.logEvent("tts_change_voice", "tts_change_voice")
                Analytics.logEvent("import_audio_changevoice", "import_audio_changevoice")
                Analytics.logEvent("import_video_changevoice", "import_video_changevoice")
                // App.consentGiven is set to true before tryShowAd in this branch and in every
                // later one, so the flag is already set when trimConfig acts.
                App.consentGiven = true
                // If trimConfig is null, no RecheckNavigator is created, so this branch then only
                // logs the events and sets the flag.
                screen.trimConfig?.let {
                    // Every tryShowAd call in this class passes false as the first argument. Only
                    // the follow-up object differs: here it is RecheckNavigator with kind 0, while
                    // the no-video trim path uses kind 1.
                    it.tryShowAd(false, RecheckNavigator(screen, 0))
                }
            }
            4 -> {
                App.consentGiven = true
                screen.trimConfig?.let {
                    // Same pattern as branch 3 but without analytics, handing over
                    // RecheckExitAction with kind 0; the else branch passes kind 1 of the same
                    // class.
                    it.tryShowAd(false, RecheckExitAction(screen, 0))
                }
            }
            5 -> {
                // hasVideo decides the flow. With video, a MultiHandler with kind 26 is handed
                // over and nothing is logged or paused; without video, three events are logged and
                // the screen is paused first.
                if (screen.hasVideo) {
                    App.consentGiven = true
                    screen.trimConfig?.let {
                        it.tryShowAd(false, MultiHandler(screen, 26))
                    }
                } else {
                    Analytics.logEvent("audio_recording_trimvoice", "audio_recording_trimvoice")
                    Analytics.logEvent("tts_trim_voice", "tts_trim_voice")
                    Analytics.logEvent("import_audio_trimvoice", "import_audio_trimvoice")
                    // onPause is called directly, before trimConfig is checked, so whatever the
                    // screen does in onPause runs even when trimConfig is null and no navigator
                    // follows.
                    screen.onPause()
                    App.consentGiven = true
                    screen.trimConfig?.let {
                        it.tryShowAd(false, RecheckNavigator(screen, 1))
                    }
                }
            }
            else -> {
                // The else branch covers index 6 and every other value not matched above,
                // negatives included; five events are logged, as in branch 3.
                Analytics.logEvent("audio_recording_rerecord", "audio_recording_rerecord")
                Analytics.logEvent("video_recording_rerecord", "video_recording_rerecord")
                Analytics.logEvent("tts_retts", "tts_retts")
                Analytics.logEvent("import_audio_reimport", "import_audio_reimport")
                Analytics.logEvent("import_video_reimport", "import_video_reimport")
                // releasePlayer runs before the flag is set and before the trimConfig check, so
                // the screen's player is released whether or not trimConfig exists.
                screen.releasePlayer()
                App.consentGiven = true
                screen.trimConfig?.let {
                    it.tryShowAd(false, RecheckExitAction(screen, 1))
                }
            }
        }
        // Reached by branches 3, 4, 5 and else; returning Unit satisfies the declared Any result,
        // so callers of these indices get Unit rather than null.
        return Unit
    }
}
