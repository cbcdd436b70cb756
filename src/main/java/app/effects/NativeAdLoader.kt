/*
 * Loads a native ad into the native_ad frame at the bottom of the apply-effects screen, choosing
 * the layout and callback from the stored AB_TESTING preference.
 */
package app.effects

import ads.RemoteAdMainController
import ads.AdPosition
import android.widget.FrameLayout
import com.example.newvoicechanger.Activities.ApplyAffects.ApplyEffectsActivity
import com.example.newvoicechanger.Ads.App
import com.example.newvoicechanger.R

fun ApplyEffectsActivity.loadNativeApplyAd(
) {
    val value = (applicationContext as App).adConfig?.getPrefString("AB_TESTING")
    // Only the exact value ad_changes_old gets the big layout and ApplyEffectsAdCallback(0). Any
    // other value, including null when adConfig is missing, takes the else branch, where a null
    // adConfig skips loading altogether.
    if (value == "ad_changes_old"){
        (applicationContext as App).adConfig?.let {
            RemoteAdMainController.loadNativeAd(
                it,
                this,
                "NATIVE_APPLY_EFFECT",
                findViewById<FrameLayout>(R.id.native_ad),
                R.layout.native_ad_big_new,
                AdPosition.Bottom,
                ApplyEffectsAdCallback(0),
                )
        }

    } else {
        (applicationContext as App).adConfig?.let {
            RemoteAdMainController.loadNativeAd(
                it,
                this,
                "NATIVE_APPLY_EFFECT",
                findViewById<FrameLayout>(R.id.native_ad),
                R.layout.native_ad_applyeffect,
                AdPosition.Bottom,
                ApplyEffectsAdCallback(1),
                )
        }
    }
}
