/*
 * Sets up the language list screen from the activity's state: it switches between the empty-state
 * text and the list, wires the search view's query, click and close callbacks, and gives the
 * RecyclerView a vertical layout manager and the activity's adapter before scrolling to the
 * selected row.
 */
package app.texttospeech.language

import androidx.recyclerview.widget.LinearLayoutManager
import app.databinding.LanguageSelectionBinding
import app.dispatch.CallbackDispatcher
import app.ui.events.ClickHandler
import app.util2.ScrollPreDrawListener
import app.util2.hideView
import app.util2.showView
import com.example.newvoicechanger.Activities.TextToSpeech.LanguageSelection.LanguageSelectionActivity

fun bindLanguageList(
    instance: LanguageSelectionActivity, binding: LanguageSelectionBinding
) {
    // When this is called from loadLanguages, allLanguages holds at least the auto-detect header,
    // so the list branch is taken.
    if (instance.allLanguages.isNotEmpty()) {
        binding.tvEmpty.hideView()
        binding.rvLanguage.showView()
    } else {
        binding.tvEmpty.showView()
        binding.rvLanguage.hideView()
    }
    val searchView = binding.searchView
    searchView.setOnQueryTextListener(instance)
    searchView.setOnClickListener(ClickHandler(binding, 7))
    searchView.setOnCloseListener(CallbackDispatcher(5, binding, instance))
    val linearLayoutManager =
        LinearLayoutManager(
            /* context = */ instance, /* orientation = */
            LinearLayoutManager.VERTICAL, /* reverseLayout = */
            false
        )

    binding.rvLanguage.apply {
        layoutManager = linearLayoutManager
        setHasFixedSize(true)
        adapter = instance.adapter.value
        viewTreeObserver.addOnPreDrawListener(
            ScrollPreDrawListener(
                this
            )
        )
    }
    // Indices 0 to 3 leave the list at its top; for example, selectedRow 10 jumps straight to row
    // 10.
    if (instance.selectedRow > 3) binding.rvLanguage.scrollToPosition(instance.selectedRow)
}
