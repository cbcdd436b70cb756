/*
 * Shows the ambient sound list in a RecyclerView and forwards pause and in-app requests to the
 * host ApplyEffectsActivity. The item list and the adapter are lazy values built by ListFactory
 * and first read in onCreateView. EffectSelectionHandler later edits that same list and resubmits
 * it through the same adapter, so both lazies hold one shared instance each for the fragment's
 * lifetime.
 */
package app.ambient

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import analytics.Analytics
import databinding.EffectsListBinding
import app.items.ListItem
import app.ui.effects.EffectsAdapter
import com.example.newvoicechanger.Activities.ApplyAffects.ApplyEffectsActivity

class AmbientSoundsFragment : Fragment() {

    lateinit var binding: EffectsListBinding

    /**
     * Both lazies call requireActivity when first read, so reading either one before the fragment
     * is attached throws.
     */
    val items: Lazy<Any> = lazy(ListFactory(this, 1))
    val adapter: Lazy<Any> = lazy(ListFactory(this, 0))

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = layoutInflater.inflate(2131558495, container, false)
        val view = root;
        val recyclerView = root.findViewById<RecyclerView>(2131362759)
        // Binding fails fast, naming the missing view's resource, when the inflated layout lacks
        // the list view.
        if (recyclerView == null) {
            throw NullPointerException("Missing required view with ID: ".plus(view.getResources().getResourceName(2131362759)))
        }

        binding = EffectsListBinding(view as FrameLayout, recyclerView)
        Analytics.logEvent("ambient_sounds", "ambient_sounds")

        val rv = binding.content as RecyclerView
        val adapterInstance = adapter.value as EffectsAdapter
        val current = items.value as ArrayList<ListItem>
        adapterInstance.submitList(current)
        val theAdapter = adapter.value as EffectsAdapter
        rv.adapter = theAdapter

        return binding.root as FrameLayout

    }

    fun pauseAudio() {
        (requireActivity() as ApplyEffectsActivity).pausePlayback()
    }

    fun gotoInapp() {
        (requireActivity() as ApplyEffectsActivity).openInAppScreen()
    }
}
