/*
 * Shows the voice effects as a three-column grid and passes the user's choices on to the hosting
 * ApplyEffectsActivity. The fragment casts requireActivity() to that activity in selectEffect,
 * pauseAudio, gotoInapp and the adapter factory, so it must be hosted by that activity.
 * onCreateView builds the binding by hand and installs a span lookup that lets view type 1 fill a
 * whole row. It then gives the lazily built adapter a back-reference to this fragment, followed by
 * the lazily built item list. The adapter gets this fragment's pause, level, clarity and in-app
 * methods as callbacks, and selectEffect records each choice in the shared companion index,
 * effectValue and audioParams.
 */
package app.ambient

import analytics.Analytics
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.effects.EffectsAdapter2
import app.util2.getFragmentString
import databinding.EffectsListBinding
import com.example.newvoicechanger.Activities.ApplyAffects.ApplyEffectsActivity
import com.example.newvoicechanger.Ads.App
import com.example.newvoicechanger.R
import app.effects.EffectItem

class EffectsFragment : Fragment() {
    /**
     * Holds the value field of the chosen entry in ApplyEffectsActivity.effects. It stays 0 until
     * the first selectEffect call.
     */
    var effectValue = 0
    /**
     * Assigned only in onCreateView, so reading it before the view exists throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: EffectsListBinding
    /**
     * Must run while the fragment is attached, because requireActivity() throws otherwise. The
     * position must also be a valid index into ApplyEffectsActivity.effects, or the get call
     * throws.
     */
    fun selectEffect(position: Int, effect: String) {
        Analytics.logEvent("voice_select_effect", "voice_select_effect")
        // Stored in the companion object, so every instance sees the latest choice and it outlives
        // this fragment instance.
        selectedIndex = position
        (requireActivity() as ApplyEffectsActivity).selectEffect(position, effect)
        effectValue = ApplyEffectsActivity.effects.get(position).value
        // Each new selection resets all four parameters to this fixed starting set, replacing
        // whatever was stored before.
        audioParams = floatArrayOf(-1f, 0f, 0.1f, 0f)
        // Playback is paused only when App.initialized is false; when it is true, audio keeps
        // playing after the switch.
        if (!App.initialized && isAdded) {
            (requireActivity() as ApplyEffectsActivity).pausePlayback()
        }
    }

    fun pauseAudio() {
        (requireActivity() as ApplyEffectsActivity).pausePlayback()
    }

    /**
     * Builds an EffectSelectionHandler bound to this fragment, giving the method name and its JVM
     * descriptor (int in, void out), then invokes it with the position. This function is handed to
     * the adapter as its level callback.
     */
    fun levelAudio(position: Int) {
        EffectSelectionHandler(1, this, EffectsFragment::class.java, "levelAudio", "levelAudio(I)V", 0, 1).invoke(position)
    }

    /**
     * Same pattern as levelAudio, but the descriptor takes a float, and this is the adapter's
     * clarity callback.
     */
    fun clarityAudio(value: Float) {
        EffectSelectionHandler(1, this, EffectsFragment::class.java, "clarityAudio", "clarityAudio(F)V", 0, 2).invoke(value)
    }

    fun gotoInapp() {
        (requireActivity() as ApplyEffectsActivity).openInAppScreen()
    }

    /**
     * Four floats, all zero until selectEffect overwrites them.
     */
    var audioParams = FloatArray(4)

    /**
     * Created on first access, which happens in onCreateView. By then the fragment is attached and
     * the activity's binding must be set, since showAdTextLyt is read from it. Because lazy caches
     * the result, a recreated view reuses this same adapter.
     */
    val adapter by lazy {
        EffectsAdapter2(
            requireActivity(), ::pauseAudio, ::levelAudio, ::clarityAudio, ::gotoInapp,
            (requireActivity() as ApplyEffectsActivity).binding.showAdTextLyt
        )
    }
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The layout root must be a FrameLayout; the cast below throws ClassCastException
        // otherwise.
        val view = layoutInflater.inflate(R.layout.fragment_effects, container, false)
        // A missing RecyclerView fails at once, with the resource name in the message, instead of
        // failing later on a null.
        val recyclerView = view.findViewById<RecyclerView>(R.id.effects_recyclerview)
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(R.id.effects_recyclerview)
            )
        binding = EffectsListBinding(view as FrameLayout, recyclerView)
        with(recyclerView) {
            // Three columns per row; the span lookup below decides how many of them each item
            // takes.
            layoutManager = GridLayoutManager(requireActivity(), 3)
            setHasFixedSize(false)
            (layoutManager as GridLayoutManager).spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                // Example: an item whose view type is 1 gets 3 spans and fills the row alone; any
                // other type gets 1 span, so three fit side by side.
                override fun getSpanSize(position: Int): Int {
                    val etsy = this@EffectsFragment.adapter.getItemViewType(position)
                    return if (etsy != 1) {
                        1
                    } else 3
                }
            }

            // Set before the items and before attaching, so the adapter already holds its fragment
            // when it first binds rows.
            this@EffectsFragment.adapter.fragment = this@EffectsFragment
            // First access to itemsLazy, so the list and its strings are built here, once per
            // fragment instance.
            this@EffectsFragment.adapter.submitItems(itemsLazy)
            setAdapter(this@EffectsFragment.adapter)
        }
        return binding.root
    }

    /**
     * Holds 40 entries: 30 effects plus 10 entries with a null icon and empty text. After the
     * first 36 entries the grouping changes, so the list ends with two effects, one blank entry,
     * then the final effect. The order here is the order shown in the grid.
     */
    val itemsLazy by lazy {
        arrayListOf<EffectItem>().apply {
            add(
                EffectItem(
                    R.drawable.effect_deep_voice,
                    getFragmentString(R.string.fdeepvoiceeffect)
                )
            )
            add(
                EffectItem(
                    R.drawable.effect_robot,
                    getFragmentString(R.string.frobaeffect)
                )
            )
            add(
                EffectItem(
                    R.drawable.effect_alien,
                    getFragmentString(R.string.falianeffect)
                )
            )
            // The first of the null-icon, empty-text entries. In the first nine groups, one
            // follows every three effects.
            add(
                EffectItem(
                    null,
                    ""
                )
            )
            add(
                EffectItem(
                    R.drawable.effect_bass,
                    getFragmentString(R.string.fbasseffect)
                )
            )
            add(
                EffectItem(
                    R.drawable.effect_chipmunk,
                    getFragmentString(R.string.fchipmunk)
                )
            )
            add(
                EffectItem(
                    R.drawable.effect_child,
                    getFragmentString(R.string.fchildeffect)
                )
            )
            add(
                EffectItem(
                    null,
                    ""
                )
            )
            add(
                EffectItem(
                    R.drawable.effect_female,
                    getFragmentString(R.string.ffemaleeffect)
                )
            )
            add(
                EffectItem(
                    R.drawable.effect_male,
                    getFragmentString(R.string.fmaleeffect)
                )
            )
            add(
                EffectItem(
                    R.drawable.effect_megaphone,
                    getFragmentString(R.string.fmegaphone)
                )
            )
            add(
                EffectItem(
                    null,
                    ""
                )
            )
            add(
                EffectItem(
                    R.drawable.effect_lovely_girl,
                    getFragmentString(R.string.flovelygirleffect)
                )
            )
            add(
                EffectItem(
                    R.drawable.effect_giant,
                    getFragmentString(R.string.fgianteffect)
                )
            )
            add(
                EffectItem(
                    R.drawable.effect_mysterious,
                    getFragmentString(R.string.fmysteriouseffect)
                )
            )
            add(
                EffectItem(
                    null,
                    ""
                )
            )
            add(
                EffectItem(
                    R.drawable.effect_comic,
                    getFragmentString(R.string.fcomiceffect)
                )
            )
            add(
                EffectItem(
                    R.drawable.effect_horror_man,
                    getFragmentString(R.string.fhorrormaneffect)
                )
            )
            add(
                EffectItem(
                    R.drawable.effect_man_by_devil,
                    getFragmentString(R.string.fman_by_deveil)
                )
            )
            add(
                EffectItem(
                    null,
                    ""
                )
            )
            add(
                EffectItem(
                    R.drawable.effect_weak_man,
                    getFragmentString(R.string.fweakmaneffect)
                )
            )
            add(
                EffectItem(
                    R.drawable.effect_death_metal,
                    getFragmentString(R.string.fdeathmetal)
                )
            )
            add(
                EffectItem(
                    R.drawable.effect_bande,
                    getFragmentString(R.string.fbande)
                )
            )
            add(
                EffectItem(
                    null,
                    ""
                )
            )
            add(
                EffectItem(
                    R.drawable.effect_robocop,
                    getFragmentString(R.string.robocopeffect)
                )
            )
            add(
                EffectItem(
                    R.drawable.effect_dark_vador,
                    getFragmentString(R.string.fdarkvadoreffect)
                )
            )
            add(
                EffectItem(
                    R.drawable.effect_ghost,
                    getFragmentString(R.string.fgostlieffect)
                )
            )
            add(
                EffectItem(
                    null,
                    ""
                )
            )
            add(
                EffectItem(
                    R.drawable.effect_scientist,
                    getFragmentString(R.string.fpich_scintist)
                )
            )
            add(
                EffectItem(
                    R.drawable.effect_echo,
                    getFragmentString(R.string.fcho_eli)
                )
            )
            add(
                EffectItem(
                    R.drawable.effect_electrician,
                    getFragmentString(R.string.felctical)
                )
            )
            add(
                EffectItem(
                    null,
                    ""
                )
            )
            add(
                EffectItem(
                    R.drawable.effect_metal,
                    getFragmentString(R.string.fmetaleffect)
                )
            )
            add(
                EffectItem(
                    R.drawable.effect_jazz,
                    getFragmentString(R.string.fjazzeffect)
                )
            )
            add(
                EffectItem(
                    R.drawable.effect_classic,
                    getFragmentString(R.string.fclassiceffect)
                )
            )
            add(
                EffectItem(
                    null,
                    ""
                )
            )
            add(
                EffectItem(
                    R.drawable.effect_fairy,
                    getFragmentString(R.string.ffairyeffect)
                )
            )
            add(
                EffectItem(
                    R.drawable.effect_spooky,
                    getFragmentString(R.string.fspookyeffect)
                )
            )
            // This blank entry follows only two effects, so the grouping breaks here.
            add(
                EffectItem(
                    null,
                    ""
                )
            )
            // The last entry, with no blank entry after it.
            add(
                EffectItem(
                    R.drawable.effect_reverb,
                    getFragmentString(R.string.freverberation)
                )
            )
        }
    }

    companion object {
        /**
         * Starts at 0 and changes only in selectEffect. Every EffectsFragment instance shares this
         * one value.
         */
        var selectedIndex = 0
    }
}
