/*
 * Supplies the two lazy values of AmbientSoundsFragment: kind 0 builds the EffectsAdapter, and any
 * other kind builds the list of ambient sound items. The adapter gets an EffectSelectionHandler in
 * mode 0 for item clicks, ActionReference entries bound to pauseAudio and gotoInapp, and the host
 * activity's showAdTextLyt view. Each of these is bound to the same fragment. Both branches call
 * requireActivity, so invoke must run only while the fragment is attached.
 */
package app.ambient

import app.actions.ActionReference
import app.items.ListItem
import app.ui.effects.EffectsAdapter
import app.util2.getFragmentString
import com.example.newvoicechanger.Activities.ApplyAffects.ApplyEffectsActivity

class ListFactory(private val fragment: AmbientSoundsFragment, private val kind: Int) : Function0<Any> {
    override fun invoke(): Any {
        when (kind) {
            0 -> {
                val activity = fragment.requireActivity()
                // The last argument, mode 0, routes clicks to the ambient sound branch of
                // EffectSelectionHandler, which casts its receiver to AmbientSoundsFragment.
                val clickListener = EffectSelectionHandler(1, fragment, AmbientSoundsFragment::class.java, "itemCLick", "itemCLick(I)V", 0, 0)
                val pauseListener = ActionReference(0, fragment, AmbientSoundsFragment::class.java, "pauseAudio", "pauseAudio()V", 0, 2)
                val inAppListener = ActionReference(0, fragment, AmbientSoundsFragment::class.java, "gotoInapp", "gotoInapp()V", 0, 3)
                val label = (fragment.requireActivity() as ApplyEffectsActivity).binding.showAdTextLyt
                return EffectsAdapter(activity, clickListener, pauseListener, inAppListener, label)
            }
            else -> {
                val list = ArrayList<ListItem>()
                val frag = fragment
                val none = frag.getFragmentString(2132017647)
                // The first entry starts selected with an empty uri; EffectSelectionHandler's
                // index 0 case never reads that uri. The eleven entries after it start unselected
                // and share one icon.
                list.add(ListItem(none, "", true, 2131232873, false))

                val uriFor = { resId: Int ->
                    "android.resource://" + frag.requireActivity().getPackageName() + "/" + resId
                }

                val canal = frag.getFragmentString(2132017443)
                list.add(ListItem(canal, uriFor(2131951617), false, 2131232463, false))

                val ocean = frag.getFragmentString(2132017444)
                list.add(ListItem(ocean, uriFor(2131951618), false, 2131232463, false))

                val wind = frag.getFragmentString(2132017461)
                list.add(ListItem(wind, uriFor(2131951619), false, 2131232463, false))

                val onTheRoad = frag.getFragmentString(2132017192)
                list.add(ListItem(onTheRoad, uriFor(2131951620), false, 2131232463, false))

                val whiteNoise = frag.getFragmentString(2132017563)
                list.add(ListItem(whiteNoise, uriFor(2131951621), false, 2131232463, false))

                val countryside = frag.getFragmentString(2132017193)
                list.add(ListItem(countryside, uriFor(2131951622), false, 2131232463, false))

                val night = frag.getFragmentString(2132017194)
                list.add(ListItem(night, uriFor(2131951623), false, 2131232463, false))

                val rain = frag.getFragmentString(2132017757)
                list.add(ListItem(rain, uriFor(2131951624), false, 2131232463, false))

                val rainDrop = frag.getFragmentString(2132017768)
                list.add(ListItem(rainDrop, uriFor(2131951625), false, 2131232463, false))

                val riverDrop = frag.getFragmentString(2132017196)
                list.add(ListItem(riverDrop, uriFor(2131951626), false, 2131232463, false))

                val waterDrop = frag.getFragmentString(2132017197)
                list.add(ListItem(waterDrop, uriFor(2131951627), false, 2131232463, false))

                // List positions are the click indexes that EffectSelectionHandler uses, so the
                // order of the additions matters.
                return list
            }
        }
    }
}
