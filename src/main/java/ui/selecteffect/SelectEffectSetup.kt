/*
 * Sets up the effect picker screen. It installs the binding's root and toolbar, pads for the
 * system bars, links the next button to the kind-3 action that opens the recording screen, gives
 * the list its adapter and effect items, and then requests a native ad into the placeholder frame.
 */
package ui.selecteffect

import ads.AdPosition
import analytics.Analytics
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import app.util2.applySystemBarPadding
import app.util2.setThrottledClick
import app.effects.EffectItem
import app.voice.VoiceListAdapter
import com.example.newvoicechanger.Activities.SelectEffect.SelectEffectActivity
import com.example.newvoicechanger.Ads.App

internal class SelectEffectSetup(private val activity: SelectEffectActivity) {

    fun setup() {
        with(activity) {
            // setContentView has to come first, because findViewById at the end finds the ad
            // placeholder only after the root is the content view.
            setContentView(binding.root)
            setSupportActionBar(binding.toolbar)
            applySystemBarPadding(binding.appBarLayout, binding.root)

            // Every click builds a new SelectEffectLambda of kind 3 and invokes it, with 1500 ms
            // passed to setThrottledClick.
            binding.next.setThrottledClick(1500L) { SelectEffectLambda(this, 3)() }

            val layoutManager = LinearLayoutManager(this)
            binding.recyclerView.apply {
                setLayoutManager(layoutManager)
                setAdapter(tryVoice.value as VoiceListAdapter)
            }
            (tryVoice.value as VoiceListAdapter).submitList(effectList.value as List<EffectItem>)

            // This event is logged before the adConfig null check, so it is recorded even when no
            // ad is requested.
            Analytics.logEvent("tryvoice_natvAdshw", "tryvoice_natvAdshw")
            (applicationContext as App).adConfig?.let { config ->
                config.loadNativeAd(
                    this,
                    "ADMOB_NATIVE_SELECT_EFFECT_ACTIVITY",
                    findViewById<FrameLayout>(2131362195),
                    2131558635,
                    AdPosition.Bottom,
                    null
                )
            }
        }
    }
}
