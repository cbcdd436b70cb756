/*
 * Builds, on each invoke and chosen by kind, one piece of the effect picker. Kind 0 inflates the
 * layout and binds its views, kind 1 builds the list of effect items, kind 2 builds a list
 * adapter, and any other kind logs an event and opens the recording screen. All branches run
 * inside with(activity), so layoutInflater, getActivityString, applicationContext and
 * startActivity resolve against the activity. invoke is typed Any?, so callers cast the result to
 * the type of the chosen kind. The final branch yields Unit.
 */
package ui.selecteffect

import analytics.Analytics
import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.factory.DiffCallback
import app.util2.getActivityString
import app.voice.VoiceListAdapter
import app.fonts.TypefaceHelper
import com.example.newvoicechanger.Activities.Record.AudioRecordingScreen
import com.example.newvoicechanger.Activities.SelectEffect.SelectEffectActivity
import com.example.newvoicechanger.Ads.App
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.MaterialToolbar
import databinding.SelectEffectBinding
import app.effects.EffectItem

// Builds one of the effect picker's pieces, chosen by kind.
internal class SelectEffectLambda(
    private val activity: SelectEffectActivity, private val kind: Int,
) : Function0<Any?> {
    /**
     * The with block is the function's value. Kind 0 uses return@with to leave it early with the
     * finished binding.
     */
    override fun invoke(): Any? = with(activity) {
        when (kind) {
            0 -> {
                // The layout is inflated with no parent and not attached, so setContentView
                // attaches it later.
                val view = layoutInflater.inflate(2131558449, null, false)
                // id of the view being looked up, reported if it is missing
                var id = 2131361897
                // The lookups are nested, so the first missing view stops the chain. For example,
                // if only the toolbar is absent, id still holds the toolbar's id when the
                // exception is built.
                val appBarLayout = TypefaceHelper.findViewByIdRecursive(2131361897, view) as AppBarLayout?
                if (appBarLayout != null) {
                    id = 2131362195
                    val nativePlaceholder = TypefaceHelper.findViewByIdRecursive(2131362195, view) as FrameLayout?
                    if (nativePlaceholder != null) {
                        // The root is cast to ConstraintLayout, which throws ClassCastException if
                        // the inflated root is of another type.
                        val root = view as ConstraintLayout
                        id = 2131362646
                        val next = TypefaceHelper.findViewByIdRecursive(2131362646, view) as AppCompatTextView?
                        if (next != null) {
                            id = 2131362762
                            val recyclerView = TypefaceHelper.findViewByIdRecursive(2131362762, view) as RecyclerView?
                            if (recyclerView != null) {
                                id = 2131362943
                                val toolbar = TypefaceHelper.findViewByIdRecursive(2131362943, view) as MaterialToolbar?
                                if (toolbar != null) {
                                    return@with SelectEffectBinding(
                                        root, appBarLayout, nativePlaceholder, next, recyclerView, toolbar
                                    )
                                }
                            }
                        }
                    }
                }
                // This is reached only when one of the five lookups returned null. getResourceName
                // turns the id into its resource name for the message.
                throw NullPointerException(
                    "Missing required view with ID: " + view.resources.getResourceName(id)
                )
            }

            // icon and label resources of each voice effect
            1 -> arrayListOf(
                EffectItem(2131232873, getActivityString(2132017296)),
                EffectItem(2131233024, getActivityString(2132017838)),
                EffectItem(2131232601, getActivityString(2132017482)),
                EffectItem(2131233019, getActivityString(2132017836)),
                EffectItem(2131232238, getActivityString(2132017253)),
                EffectItem(2131232237, getActivityString(2132017252)),
                EffectItem(2131232627, getActivityString(2132017512)),
                EffectItem(2131232804, getActivityString(2132017569)),
                EffectItem(2131232399, getActivityString(2132017421)),
                EffectItem(2131232299, getActivityString(2132017308)),
                EffectItem(2131232447, getActivityString(2132017462)),
                EffectItem(2131232429, getActivityString(2132017452)),
                EffectItem(2131232286, getActivityString(2132017295)),
                EffectItem(2131232925, getActivityString(2132017728)),
                EffectItem(2131232921, getActivityString(2132017727)),
                EffectItem(2131232441, getActivityString(2132017460)),
                EffectItem(2131232229, getActivityString(2132017243)),
                EffectItem(2131232302, getActivityString(2132017327)),
                EffectItem(2131232895, getActivityString(2132017672)),
                EffectItem(2131232166, getActivityString(2132017215)),
                EffectItem(2131232918, getActivityString(2132017709)),
                EffectItem(2131232174, getActivityString(2132017218)),
                EffectItem(2131232239, getActivityString(2132017254)),
                EffectItem(2131232170, getActivityString(2132017217)),
                EffectItem(2131232849, getActivityString(2132017638)),
                EffectItem(2131232973, getActivityString(2132017774)),
                EffectItem(2131232948, getActivityString(2132017756)),
                EffectItem(2131232449, getActivityString(2132017464)),
                EffectItem(2131232998, getActivityString(2132017800)),
                EffectItem(2131232149, getActivityString(2132017188)),
                EffectItem(2131232798, getActivityString(2132017566)),
                EffectItem(2131232396, getActivityString(2132017398)),
                EffectItem(2131232989, getActivityString(2132017786)),
                EffectItem(2131232952, getActivityString(2132017760)),
            )

            // Every invoke builds a new adapter, so two calls give two separate adapters.
            2 -> VoiceListAdapter(DiffCallback(1))

            else -> {
                val app = applicationContext as App
                // The analytics event is logged before the screen starts. The intent carries the
                // Boolean extra fromSelectEffect set to true.
                Analytics.logEvent("tryvoice_dne", "tryvoice_dne")
                val intent = Intent(this, AudioRecordingScreen::class.java).apply {
                    putExtras(Bundle().apply { putBoolean("fromSelectEffect", true) })
                }
                startActivity(intent)
            }
        }
    }
}
