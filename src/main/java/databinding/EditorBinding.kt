/*
 * Binds the effects editor layout. bind looks up the views by id inside the given root and passes
 * them to the constructor, and inflate inflates the layout with no parent before calling bind.
 * When the binding is built, the class body looks up four more views from root. It also adds alias
 * getters, and several of them return the same view under different names. Part wraps a single
 * view so the ad helpers can reach it as rootLayout, frameBottom or main. The action bar is bound
 * as a nested ActionBarBinding from the view whose id is main.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.media3.ui.PlayerView
import androidx.viewpager.widget.ViewPager
import app.actionbar.ActionBarBinding
import com.example.newvoicechanger.R
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.tabs.TabLayout

/**
 * View binding of ApplyEffectsActivity (R.layout.activity_apply_effectsv2). The constructor takes
 * the views ApplyEffectsLambda kind 0 looks up; the other names the screen and its helpers use are
 * views of the same layout or other names of these.
 */
class EditorBinding(
    @JvmField val root: ConstraintLayout,
    @JvmField val appBar: AppBarLayout,
    @JvmField val backBtn: AppCompatImageView,
    @JvmField val btnSaveProject: AppCompatImageView,
    @JvmField val bottomBannerLayout: FrameLayout,
    @JvmField val controlsPlayer: ConstraintLayout,
    @JvmField val exoPlayerViewLayout: ConstraintLayout,
    @JvmField val actionBar: ActionBarBinding,
    @JvmField val nativeAdView: ConstraintLayout,
    @JvmField val seekBar: AppCompatSeekBar,
    @JvmField val seekThumb: View,
    @JvmField val seekTimeText: TextView,
    @JvmField val tabLayout: TabLayout,
    @JvmField val toolbar: MaterialToolbar,
    @JvmField val tvEffectName: AppCompatTextView,
    @JvmField val tvProTag: AppCompatTextView,
    @JvmField val videoPlayerViewLayout: ConstraintLayout,
    @JvmField val videoView: PlayerView,
    @JvmField val viewPager: ViewPager
) {
    /** One view under the names the ad helpers use for it. */
    class Part(val view: View) {
        /**
         * All three names return the wrapped view itself, and none of them searches inside it.
         */
        val rootLayout: View get() = view
        val frameBottom: View get() = view
        val main: View get() = view
    }

    /**
     * Body properties are initialised after the constructor properties, so root is already set
     * here. Each lookup runs once, at construction, and later reads return that same view.
     */
    val btPlay: AppCompatImageView = root.findViewById(R.id.playButton)
    val playButton: AppCompatImageView get() = btPlay
    val btCut: AppCompatImageView = root.findViewById(R.id.btCut)
    val showAdTextLyt: TextView = root.findViewById(R.id.showAdTextLyt)
    val durationText: TextView = root.findViewById(R.id.durationText)
    /**
     * titleText is the durationText view, and progressText and timeText both return seekTimeText.
     * Text set through one of these names shows under the others too.
     */
    val titleText: TextView get() = durationText
    val progressText: TextView get() = seekTimeText
    val timeText: TextView get() = seekTimeText
    val appBarLayout: AppBarLayout get() = appBar
    val tabs: TabLayout get() = tabLayout
    val playerView: PlayerView get() = videoView
    val save: AppCompatImageView get() = btnSaveProject
    val videoSection: ConstraintLayout get() = videoPlayerViewLayout
    val mediaContainer: ConstraintLayout get() = exoPlayerViewLayout
    val overlayLayout: ConstraintLayout get() = controlsPlayer
    /**
     * progressLayout and loadingLayout both return the one ActionBarBinding bound from the view
     * with id main. Changing visibility through either name affects the same views.
     */
    val progressLayout: ActionBarBinding get() = actionBar
    val loadingLayout: ActionBarBinding get() = actionBar
    /**
     * Each read creates a new Part around the same view, so two reads give different Part objects
     * that wrap one view. Compare the wrapped view, not the Part.
     */
    val nativeAdLayout: Part get() = Part(nativeAdView)
    val bannerAdView: Part get() = Part(bottomBannerLayout)

    companion object {
        // Inflates with a null parent and attachToRoot false, then hands the detached root to
        // bind. The caller must attach root itself.
        @JvmStatic
        fun inflate(inflater: LayoutInflater): EditorBinding = bind(inflater.inflate(R.layout.activity_apply_effectsv2, null, false))

        // The given view is cast to ConstraintLayout, so it must be the layout's root. The
        // arguments must follow the constructor order, because findViewById infers each argument's
        // type. A misplaced id still compiles and fails only at run time, with a
        // ClassCastException or the wrong view.
        @JvmStatic
        fun bind(view: View): EditorBinding = EditorBinding(
            view as ConstraintLayout,
            view.findViewById(R.id.appBar),
            view.findViewById(R.id.backBtn),
            view.findViewById(R.id.btnSaveProject),
            view.findViewById(R.id.bottomBannerLayout),
            view.findViewById(R.id.controlsPlayer),
            view.findViewById(R.id.exoPlayerViewLayout),
            ActionBarBinding.bind(view.findViewById(R.id.main)),
            view.findViewById(R.id.nativeAdView),
            view.findViewById(R.id.seekBar),
            view.findViewById(R.id.seekThumb),
            view.findViewById(R.id.seekTimeText),
            view.findViewById(R.id.tabLayout),
            view.findViewById(R.id.toolbar),
            view.findViewById(R.id.tvEffectName),
            view.findViewById(R.id.tvProTag),
            view.findViewById(R.id.videoPlayerViewLayout),
            view.findViewById(R.id.videoView),
            view.findViewById(R.id.viewPager)
        )
    }
}
