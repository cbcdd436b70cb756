/*
 * Inflates the saved list layout against the given parent and gives its list a linear layout
 * manager before returning the binding.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.newvoicechanger.R

/** View binding of R.layout.fragment_saved_list: one list of saved files. */
class FragmentSavedListBinding(val root: View, val recyclerView: RecyclerView) {
    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?): FragmentSavedListBinding {
            // The parent only supplies layout params; attachToRoot is false, so root is not added
            // to the parent here. A null parent is accepted.
            val v = inflater.inflate(R.layout.fragment_saved_list, parent, false)
            val list = v.findViewById<RecyclerView>(R.id.recyclerView)
            // LinearLayoutManager with only a context lays items out vertically.
            list.layoutManager = LinearLayoutManager(v.context)
            return FragmentSavedListBinding(v, list)
        }
    }
}
