/*
 * Rebuilds the activity's allLanguages from the recent and full language lists, hands a copy to
 * the adapter, then binds the list screen on the main thread inside the activity's lifecycle
 * scope.
 */
package app.texttospeech.language

import androidx.lifecycle.lifecycleScope
import com.example.newvoicechanger.Activities.TextToSpeech.LanguageSelection.LanguageSelectionActivity
import com.example.newvoicechanger.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

fun loadLanguages(
    instance: LanguageSelectionActivity,
) {

    val langBinding = instance.binding
    val resultBinding = instance.allLanguages
    resultBinding.clear()
    // For example, recent entries 3 and 0 with 50 languages give a recently-used header, languages
    // 3 and 0, the auto-detect header and then all 50, for 54 rows; with no recents the list
    // starts at the auto-detect header.
    if (instance.recentLanguages.isNotEmpty()) {
        resultBinding.add(
            SelectionModel(
                instance.getString(R.string.recently_used), "", "", false
            )
        )
        instance.recentLanguages.forEach {
            resultBinding.add(instance.resultsAdapter.value[it.toInt()])
        }
    }
    resultBinding.add(
        SelectionModel(
            instance.getString(R.string.auto_detect), "", "", false
        )
    )
    resultBinding.addAll(instance.resultsAdapter.value)
    // A copy is submitted because allLanguages is cleared and refilled on each call, and
    // ListAdapter ignores a resubmission of the same list instance.
    instance.adapter.value.submitList(resultBinding.toList())

    instance.lifecycleScope.launch(Dispatchers.Main) {
        bindLanguageList(instance, langBinding)
    }


}
