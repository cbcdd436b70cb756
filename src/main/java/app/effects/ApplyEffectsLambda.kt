/*
 * Bundles several actions of the effects screen into one Function0, picked by an integer kind. The
 * actions are: inflating and binding the editor layout, resetting playback, opening full-screen
 * video or trimming behind an interstitial ad, applying, saving or resetting effects, and reading
 * subscription state or the video path. Each action reads and changes the activity's binding,
 * players and flags directly. The return type depends on kind: an EditorBinding for 0, a Boolean
 * for 6, a String for any unknown kind, and Unit for the rest, so callers must cast the result to
 * match the kind they passed.
 */
package app.effects

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import androidx.media3.ui.PlayerView
import androidx.preference.PreferenceManager
import androidx.viewpager.widget.ViewPager
import app.actionbar.ActionBarBinding
import ads.InterstitialManager
import analytics.Analytics
import databinding.EditorBinding
import app.effects.EffectInfo
import prefs.AppPreferences
import app.session.AdSessionManager
import app.util2.getActivityDrawable
import app.util2.hideView
import app.util2.runDelayed
import app.util2.showView
import com.example.newvoicechanger.Activities.ApplyAffects.ApplyEffectsActivity
import com.example.newvoicechanger.Ads.App
import com.example.newvoicechanger.R
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.tabs.TabLayout
import compat.ChangeSettingsHandler
import kotlinx.coroutines.launch

/** Runs one of the screen's actions, chosen by [kind]. */
class ApplyEffectsLambda(
    val activity: ApplyEffectsActivity,
    val kind: Int
) : Function0<Any?> {
    override fun invoke(): Any? {
        return when (kind) {
            // Inflates the editor layout without a parent and binds every required view. It either
            // returns a complete EditorBinding or throws; it never returns null.
            0 -> {
                val activity = activity
                val rootView = activity.layoutInflater
                    .inflate(R.layout.activity_apply_effectsv2, null, false)

                // Before each lookup, id is set to the view being sought. When a lookup returns
                // null, the chain falls through to null with id still naming that view. For
                // example, a missing seekBar leaves id at R.id.seekBar, and the error names it.
                var id = R.id.appBar
                val appBar = rootView.findViewById<AppBarLayout>(id)

                (if (appBar != null) {
                    id = R.id.backBtn
                    val backBtn =
                        rootView.findViewById<AppCompatImageView>(id)

                    if (backBtn != null) {
                        id = R.id.btnSaveProject
                        val btnSaveProject =
                            rootView.findViewById<AppCompatImageView>(id)

                        if (btnSaveProject != null) {
                            id = R.id.bottomBannerLayout
                            val bottomBannerLayout =
                                rootView.findViewById<FrameLayout>(id)

                            if (bottomBannerLayout != null) {
                                id = R.id.controlsPlayer
                                val controlsPlayer =
                                    rootView.findViewById<ConstraintLayout>(id)

                                if (controlsPlayer != null) {
                                    // The root is cast only here, after the first five views are
                                    // found. A layout whose root is not a ConstraintLayout throws
                                    // ClassCastException instead of the missing-view error.
                                    val root =
                                        rootView as ConstraintLayout

                                    id = R.id.exoPlayerViewLayout
                                    val exoPlayerViewLayout =
                                        rootView.findViewById<ConstraintLayout>(id)

                                    if (exoPlayerViewLayout != null) {
                                        id = R.id.main
                                        val main =
                                            rootView.findViewById<View>(id)

                                        if (main != null) {
                                            // The action bar is a nested binding built from the
                                            // main view, and that binding, not the raw view, is
                                            // what goes into EditorBinding.
                                            val actionBar = ActionBarBinding.bind(main)

                                            id = R.id.nativeAdView
                                            val nativeAdView =
                                                rootView.findViewById<ConstraintLayout>(id)

                                            if (nativeAdView != null) {
                                                id = R.id.playButton

                                                // The play button only has to be present. A null
                                                // result ends the chain with id naming it, like
                                                // every other lookup.
                                                if (rootView.findViewById<AppCompatImageView>(id) != null) {
                                                    id = R.id.seekBar
                                                    val seekBar =
                                                        rootView.findViewById<AppCompatSeekBar>(id)

                                                    if (seekBar != null) {
                                                        id = R.id.seekThumb
                                                        val seekThumb =
                                                            rootView.findViewById<View>(id)

                                                        if (seekThumb != null) {
                                                            id = R.id.seekTimeText
                                                            val seekTimeText =
                                                                rootView.findViewById<TextView>(id)

                                                            if (seekTimeText != null) {
                                                                id = R.id.tabLayout
                                                                val tabLayout =
                                                                    rootView.findViewById<TabLayout>(id)

                                                                if (tabLayout != null) {
                                                                    id = R.id.toolbar
                                                                    val toolbar =
                                                                        rootView.findViewById<MaterialToolbar>(id)

                                                                    if (toolbar != null) {
                                                                        id = R.id.tvEffectName
                                                                        val tvEffectName =
                                                                            rootView.findViewById<AppCompatTextView>(id)

                                                                        if (tvEffectName != null) {
                                                                            id = R.id.tvProTag
                                                                            val tvProTag =
                                                                                rootView.findViewById<AppCompatTextView>(id)

                                                                            if (tvProTag != null) {
                                                                                id = R.id.videoPlayerViewLayout
                                                                                val videoPlayerViewLayout =
                                                                                    rootView.findViewById<ConstraintLayout>(id)

                                                                                if (videoPlayerViewLayout != null) {
                                                                                    id = R.id.videoView
                                                                                    val videoView =
                                                                                        rootView.findViewById<PlayerView>(id)

                                                                                    if (videoView != null) {
                                                                                        id = R.id.viewPager
                                                                                        val viewPager =
                                                                                            rootView.findViewById<ViewPager>(id)

                                                                                        if (viewPager != null) {
                                                                                            // Arguments are positional, so adding a view to the
                                                                                            // layout means adding both a lookup level and an
                                                                                            // argument in the matching place.
                                                                                            EditorBinding(
                                                                                                root,
                                                                                                appBar,
                                                                                                backBtn,
                                                                                                btnSaveProject,
                                                                                                bottomBannerLayout,
                                                                                                controlsPlayer,
                                                                                                exoPlayerViewLayout,
                                                                                                actionBar,
                                                                                                nativeAdView,
                                                                                                seekBar,
                                                                                                seekThumb,
                                                                                                seekTimeText,
                                                                                                tabLayout,
                                                                                                toolbar,
                                                                                                tvEffectName,
                                                                                                tvProTag,
                                                                                                videoPlayerViewLayout,
                                                                                                videoView,
                                                                                                viewPager
                                                                                            )
                                                                                        } else {
                                                                                            null
                                                                                        }
                                                                                    } else null
                                                                                } else null
                                                                            } else null
                                                                        } else null
                                                                    } else null
                                                                } else null
                                                            } else null
                                                        } else null
                                                    } else null
                                                } else null
                                            } else null
                                        } else null
                                    } else null
                                } else null
                            } else null
                        } else null
                    } else null
                } else null) ?: run {
                    // getResourceName turns the last id tried into its full resource name for the
                    // exception message.
                    val missingId = rootView.resources.getResourceName(id)
                    throw NullPointerException("Missing required view with ID: $missingId")
                }
            }

            // Stops playback, puts the controls back at the start, then resets the ad session
            // state.
            1 -> {
                val list = ApplyEffectsActivity.effects
                val c_ = activity.binding
                // The player may be null, in which case only the controls are reset.
                activity.mediaPlayer?.pause()
                activity.binding.playButton.setImageDrawable(activity.getActivityDrawable(R.drawable.play))
                // The play icon and the pause tag are set together, so the button's drawable and
                // tag stay in step.
                activity.binding.playButton.tag = "pause"
                // Progress 0 and the zero time text both describe the start position after the
                // reset.
                c_.seekBar.progress = 0
                c_.timeText.text = "00 : 00"
                AdSessionManager.get().reset()
                Unit
            }

            2 -> {
                // With a video, the full-screen player opens once the interstitial finishes.
                // Without one, the trimming path runs instead.
                if (activity.hasVideo) {
                    activity.pausePlayback()
                    // Consent is marked as given before any ad attempt, in both branches.
                    App.consentGiven = true
                    // When there is no interstitial manager, nothing after the pause happens:
                    // neither the full-screen launch nor the trimming listener is reached.
                    activity.interstitialManager?.let {
                        it.tryShowAd(
                            showDialog = false,
                            listener = ads.OnAdFinished {
                                // The adShowing flag is cleared before the launch. The new screen
                                // gets the video path under the videoPath extra, and its result
                                // comes back through fullScreenLauncher.
                                App.adShowing = false
                                activity.fullScreenLauncher.launch(
                                    android.content.Intent(activity, com.example.newvoicechanger.Activities.FullScreenActivity::class.java)
                                        .putExtra("videoPath", activity.getVideoPath())
                                )
                            }
                        )
                    }
                } else {
                    // The two analytics events are logged on the trimming path only, before
                    // playback is paused.
                    Analytics.logEvent("Trimming_apply_effect", "Trimming_apply_effect")
                    activity.pausePlayback()
                    Analytics.logEvent("Trimming screen", "Trimming screen")
                    App.consentGiven = true
                    activity.interstitialManager?.let {
                        // No dialog is shown. When the ad flow ends, the handler built with this
                        // activity and code 28 takes over.
                        it.tryShowAd(
                            showDialog = false,
                            listener = ChangeSettingsHandler(activity, 28)
                        )
                    }
                }
                Unit
            }

            // Starts the effect in the activity's lifecycle scope, so the work is cancelled if the
            // activity is destroyed. With no current effect, nothing happens.
            3 -> {
                val o = activity.currentEffect
                if (o != null) {
                    activity.lifecycleScope.launch { activity.applyEffectInBackground(o) }
                }
                Unit
            }

            // Shows the action bar's main view first, then runs kind 3 through a new instance 100
            // ms later, so the view is visible before the background apply begins.
            4 -> {
                Analytics.logEvent("Save activity", "TSave activity")
                val list = ApplyEffectsActivity.effects
                val c1 = activity.binding.actionBar.main
                c1.showView()
                runDelayed(
                    delay = 100L,
                    action = { ApplyEffectsLambda(activity, 3).invoke() }
                )
                Unit
            }

            // Hides the view that kind 4 shows and applies the first entry of the effects list. An
            // empty list throws IndexOutOfBoundsException, and a first entry that is not an
            // EffectInfo throws ClassCastException.
            5 -> {
                val list = ApplyEffectsActivity.effects
                val c = activity.binding.actionBar.main
                c.hideView()
                activity.applyEffect(ApplyEffectsActivity.effects[0] as EffectInfo)
                Unit
            }

            6 -> {
                // The shared AppPreferences field is reassigned on every call, so any later reader
                // of that field gets the default preferences for this activity's app.
                AppPreferences.preferences =
                    PreferenceManager.getDefaultSharedPreferences(activity)
                // A missing SUBSCRIPTION_DONE key reads as false.
                AppPreferences.preferences
                    .getBoolean("SUBSCRIPTION_DONE", false)
            }

            else -> {
                // A missing VideoPath extra gives an empty string, so this kind never returns
                // null. The key is matched exactly, including its case.
                activity.intent.getStringExtra("VideoPath") ?: ""
            }
        }
    }
}
