/*
 * Bundles four activity tasks in one function object, picked by selector: building the
 * LanguageAdapter (0), inflating the selection layout into a LanguageSelectionBinding (1),
 * handling the done action (2), and otherwise returning the name at selectedRow in resultsAdapter.
 * Each call reads the activity's fields at that moment, so the result depends on when it is
 * invoked.
 */
package app.texttospeech.language

import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.SearchView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import ads.InterstitialManager
import analytics.Analytics
import app.databinding.LanguageSelectionBinding
import app.fonts.TypefaceHelper
import com.example.newvoicechanger.Activities.TextToSpeech.LanguageSelection.LanguageSelectionActivity
import com.example.newvoicechanger.Ads.App
import com.example.newvoicechanger.R
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.MaterialToolbar
import compat.ChangeSettingsHandler

class LazyInitializer(
    val activity: LanguageSelectionActivity,
    val selector: Int
) : () -> Any? {
    override fun invoke(): Any? {
        val instance = activity
        // The returned type depends on selector, so callers must cast it; the default branch
        // indexes resultsAdapter.value with the activity's selectedRow and throws if that index is
        // out of range.
        return when (selector) {
            0 -> {
                instance.selectedRow
                // The adapter's first selected name comes from recentAdapter.value, and row taps
                // are routed to the activity's onItemClick.
                LanguageAdapter(
                    mContext = instance,
                    selectedRow = instance.recentAdapter.value,
                    itemClickHandler = instance::onItemClick,
                    model = instance.binding.showAdTextLyt
                )
            }

            1 -> {
                // With a null parent the inflated root comes back detached from any view
                // hierarchy.
                val inflatedView = instance.layoutInflater.inflate(R.layout.activity_language_selection, null, false)
                // Views are looked up in a fixed order and missingId is advanced before each
                // lookup, so the thrown message names the first absent view; rootLayout is the
                // inflated root itself, cast to ConstraintLayout.
                var missingId = R.id.appBarLayout
                val appBarLayout = TypefaceHelper.findViewByIdRecursive(R.id.appBarLayout, inflatedView) as AppBarLayout?
                if (appBarLayout != null) {
                    missingId = R.id.btnDone
                    val btnDone = TypefaceHelper.findViewByIdRecursive(R.id.btnDone, inflatedView) as AppCompatTextView?
                    if (btnDone != null) {
                        missingId = R.id.ads_container
                        val adsContainer =
                            TypefaceHelper.findViewByIdRecursive(R.id.ads_container, inflatedView) as FrameLayout?
                        if (adsContainer != null) {
                            val rootLayout = inflatedView as ConstraintLayout
                            missingId = R.id.rvLanguage
                            val rvLanguage =
                                TypefaceHelper.findViewByIdRecursive(R.id.rvLanguage, inflatedView) as RecyclerView?
                            if (rvLanguage != null) {
                                missingId = R.id.searchView
                                val searchView =
                                    TypefaceHelper.findViewByIdRecursive(R.id.searchView, inflatedView) as SearchView?
                                if (searchView != null) {
                                    missingId = R.id.showAdTextLyt
                                    val showAdTextLyt =
                                        TypefaceHelper.findViewByIdRecursive(R.id.showAdTextLyt, inflatedView) as TextView?
                                    if (showAdTextLyt != null) {
                                        missingId = R.id.toolbar
                                        val toolbar =
                                            TypefaceHelper.findViewByIdRecursive(R.id.toolbar, inflatedView) as MaterialToolbar?
                                        if (toolbar != null) {
                                            missingId = R.id.tvEmpty
                                            val tvEmpty =
                                                TypefaceHelper.findViewByIdRecursive(R.id.tvEmpty, inflatedView) as TextView?
                                            if (tvEmpty != null) {
                                                return LanguageSelectionBinding(
                                                    rootLayout, appBarLayout, btnDone, adsContainer, rvLanguage,
                                                    searchView, showAdTextLyt, toolbar, tvEmpty
                                                )
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // This is reached only when a lookup returned null; a view of the wrong class
                // fails earlier with a ClassCastException at its as cast.
                throw NullPointerException(
                    "Missing required view with ID: " + inflatedView.resources.getResourceName(missingId)
                )
            }

            2 -> {
                // The event is logged on every done action, even when no language has been
                // selected.
                Analytics.logEvent("ttsLang_done", "ttsLang_done")
                // With no selected language nothing else happens; otherwise App.consentGiven is
                // set to true before the ad is tried, and a null job skips both the ad and the
                // ChangeSettingsHandler.
                if (instance.selectedLanguage != null) {
                    App.consentGiven = true
                    instance.job?.let {
                        it.tryShowAd(false, ChangeSettingsHandler(instance, 12))
                    }
                }
                // Unit keeps this branch's value within the when expression's Any? result.
                Unit
            }

            else -> instance.resultsAdapter.value[instance.selectedRow].name
        }
    }
}
