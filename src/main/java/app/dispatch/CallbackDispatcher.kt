package app.dispatch

import androidx.appcompat.widget.SearchView
import app.databinding.LanguageSelectionBinding
import com.example.newvoicechanger.Activities.TextToSpeech.LanguageSelection.LanguageSelectionActivity

/**
 * Small callbacks told apart by kind. Kind 5: closing the language search clears the query and
 * shows the whole list again (first = the screen's binding, second = the screen).
 */
class CallbackDispatcher(val kind: Int, val first: Any?, val second: Any?) : SearchView.OnCloseListener {
    override fun onClose(): Boolean {
        val binding = first as LanguageSelectionBinding
        binding.searchView.setQuery("", false)
        (second as LanguageSelectionActivity).filterLanguages("")
        return false
    }
}
