/*
 * Handles callbacks from the effect screens as a bound function reference whose receiver is the
 * fragment it acts on. Mode 0 marks one ambient sound as selected, refreshes the adapter and loads
 * that sound into the host activity. The other modes reconfigure the activity's audio player from
 * the effect at EffectsFragment.selectedIndex in the shared ApplyEffectsActivity.effects list.
 * Mode 1 stores its target in effectValue, which the parameter-change mode reads back. The
 * parameter-change mode writes audioParams slot 1, which mode 1 reads.
 */
package app.ambient

import analytics.Analytics
import app.audio.ErrorListener
import app.items.ListItem
import app.ui.effects.EffectsAdapter
import com.example.newvoicechanger.Activities.ApplyAffects.ApplyEffectsActivity
import com.un4seen.bass.BASS
import kotlin.jvm.internal.FunctionReferenceImpl

// Bound function reference; mode 0 handles an ambient sound click, 1 an effect target change, others an effect parameter change
class EffectSelectionHandler(
    arity: Int,
    receiver: Any?,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int,
    private val mode: Int
) : FunctionReferenceImpl(arity, receiver, owner, name, signature, flags), Function1<Any, Any?> {
    override fun invoke(value: Any) {
        when (mode) {
            0 -> {
                val index = (value as Number).toInt()
                val fragment = receiver as AmbientSoundsFragment
                Analytics.logEvent("select_ambient_sound", "select_ambient_sound")
                val items = fragment.items
                val list = items.value as ArrayList<*>
                // Sets selected on the item at index and clears it on every other item, so exactly
                // one item is selected when index is in range; for index 2, only the third item
                // ends up selected.
                var i = 0
                for (item in list) {
                    val idx = i + 1
                    (item as ListItem).selected = index == i
                    i = idx
                }
                // The same list, edited in place, is resubmitted, and then a full rebind is
                // requested.
                val adapter = fragment.adapter
                (adapter.value as EffectsAdapter).submitList(items.value as ArrayList<ListItem>)
                (adapter.value as EffectsAdapter).notifyDataSetChanged()
                // List selection is updated even when the fragment is detached; only the audio
                // load is skipped.
                if (fragment.isAdded) {
                    val activity = fragment.requireActivity() as ApplyEffectsActivity
                    // Index 0 passes an empty string without reading the list; any other index
                    // passes that item's stored uri.
                    if (index == 0) {
                        activity.loadAudio("")
                    } else {
                        val uri = ((items.value as ArrayList<*>)[index] as ListItem).uri
                        activity.loadAudio(uri)
                    }
                }
            }
            1 -> {
                val position = (value as Number).toInt()
                val fragment = receiver as EffectsFragment
                // Kept on the fragment so that later parameter changes reuse this target.
                fragment.effectValue = position
                val params = fragment.audioParams
                // The second audio param picks the preset source: zero uses the selected effect's
                // stored params, anything else copies the first four current params, slot 1 scaled
                // by 100 as a parameter change applies it.
                val variant = params[1].toInt()
                val preset = if (variant == 0 && !ApplyEffectsActivity.effects.isEmpty()) {
                    ApplyEffectsActivity.effects[EffectsFragment.selectedIndex].params
                } else {
                    // For params [a, 0.5, c, d] with no stored effects, this gives [a, 50, c, d].
                    floatArrayOf(params[0], (100 * params[1]), params[2], params[3])
                }
                if (fragment.isAdded) {
                    val activity = fragment.requireActivity() as ApplyEffectsActivity
                    val effects = ApplyEffectsActivity.effects
                    // Nothing reaches the player unless the fragment is attached, effects is
                    // nonempty and audioPlayer is not null; otherwise the computed preset is
                    // dropped.
                    if (!effects.isEmpty()) {
                        val effect = effects[EffectsFragment.selectedIndex]
                        val player = activity.audioPlayer
                        if (player != null) {
                            player.setPreset(effect.preset)
                            // This call sequence matches the parameter-change branch, except that
                            // the target is the incoming position and the ErrorListener argument
                            // is 1.
                            player.setTarget(position)
                            val volume = effect.volume
                            val handle = player.handle
                            // Attribute 65536 is set only for a nonzero handle, while the
                            // remaining player calls still run.
                            if (handle != 0) {
                                BASS.BASS_ChannelSetAttribute(handle, 65536, volume)
                            }
                            player.applyParams(preset)
                            player.setVolume(effect.gain)
                            player.setEnabled(effect.enabled)
                            player.setPan(effect.pan)
                            player.setOnErrorListener(ErrorListener(1))
                        }
                    }
                }
            }
            else -> {
                val newValue = (value as Number).toFloat()
                val fragment = receiver as EffectsFragment
                val params = fragment.audioParams
                // Written before the preset is derived, so a later mode 1 call sees this value in
                // slot 1.
                params[1] = newValue
                // Truncation picks the source. 0.7 gives variant 0 and, when effects exist, the
                // stored params. 1.7 gives variant 1 and [p0, 170, p2, p3].
                val variant = newValue.toInt()
                val preset = if (variant == 0 && !ApplyEffectsActivity.effects.isEmpty()) {
                    ApplyEffectsActivity.effects[EffectsFragment.selectedIndex].params
                } else {
                    floatArrayOf(params[0], (100 * newValue), params[2], params[3])
                }
                if (fragment.isAdded && !ApplyEffectsActivity.effects.isEmpty()) {
                    val activity = fragment.requireActivity() as ApplyEffectsActivity
                    // The target is whatever mode 1 last stored in effectValue, not the incoming
                    // value.
                    val target = fragment.effectValue
                    val index = EffectsFragment.selectedIndex
                    val effect = ApplyEffectsActivity.effects[index]
                    val player = activity.audioPlayer
                    if (player != null) {
                        player.setPreset(effect.preset)
                        player.setTarget(target)
                        val volume = effect.volume
                        val handle = player.handle
                        if (handle != 0) {
                            BASS.BASS_ChannelSetAttribute(handle, 65536, volume)
                        }
                        player.applyParams(preset)
                        player.setVolume(effect.gain)
                        player.setEnabled(effect.enabled)
                        player.setPan(effect.pan)
                        player.setOnErrorListener(ErrorListener(2))
                    }
                }
            }
        }
    }
}
