/*
 * Inflates the language selection layout and gathers its nine views: app bar, done button, ad
 * container, language list, search field, ad text, toolbar and empty-state text.
 */
package app.databinding

import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.SearchView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.example.newvoicechanger.R
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.MaterialToolbar

/** Binding of activity_language_selection; the constructor order is the one app.texttospeech.language.LazyInitializer kind 1 uses. */
class LanguageSelectionBinding(
    val root: ConstraintLayout,
    val appBarLayout: AppBarLayout,
    val btnDone: AppCompatTextView,
    val adsContainer: FrameLayout,
    val rvLanguage: RecyclerView,
    val searchView: SearchView,
    val showAdTextLyt: TextView,
    val toolbar: MaterialToolbar,
    val tvEmpty: TextView,
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): LanguageSelectionBinding {
            // No parent is given, so the returned root still has to be set as the screen's content
            // view.
            val v = inflater.inflate(R.layout.activity_language_selection, null, false) as ConstraintLayout
            // Arguments follow the constructor order exactly. The layout id ads_container fills
            // adsContainer, and every lookup must find its view, because the parameters are
            // non-null.
            return LanguageSelectionBinding(
                v, v.findViewById(R.id.appBarLayout), v.findViewById(R.id.btnDone), v.findViewById(R.id.ads_container),
                v.findViewById(R.id.rvLanguage), v.findViewById(R.id.searchView), v.findViewById(R.id.showAdTextLyt),
                v.findViewById(R.id.toolbar), v.findViewById(R.id.tvEmpty)
            )
        }
    }
}
