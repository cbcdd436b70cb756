/*
 * Shows a searchable list of languages and lets the user pick one. Each query change or submit
 * filters allLanguages by a case-insensitive substring match on the name and passes the matches to
 * the adapter. When nothing matches, an empty-state text replaces the list. onCreate restores the
 * recent languages stored as JSON in preferences and wires the toolbar and done button. It then
 * starts loading languages on the IO dispatcher and both ad loaders on the main one, all in
 * lifecycleScope so they stop when the activity is destroyed.
 */
package com.example.newvoicechanger.Activities.TextToSpeech.LanguageSelection

import prefs.BooleanPreference

import app.texttospeech.language.LanguageAdapter
import app.texttospeech.language.SelectionModel
import app.texttospeech.language.BindingFactory
import app.texttospeech.language.LazyInitializer
import app.texttospeech.language.loadInterstitialAdForSelection
import app.texttospeech.language.loadLanguages
import app.texttospeech.language.loadNativeAdForSelection
import app.savedfiles.ActionHandler

import app.databinding.LanguageSelectionBinding

import ads.InterstitialManager

import app.audio.recheck.LocaleBaseActivity

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.KeyEvent

import androidx.lifecycle.lifecycleScope

import app.util2.applySystemBarPadding
import app.util2.hideView
import app.util2.showView
import app.util2.setSafeClick

import com.example.newvoicechanger.Ads.App
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import java.lang.reflect.Type
import java.util.ArrayList

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import androidx.appcompat.widget.SearchView

class LanguageSelectionActivity : LocaleBaseActivity(), SearchView.OnQueryTextListener {

    val binding by lazy { LanguageSelectionBinding.inflate(layoutInflater) }
    @Suppress("UNCHECKED_CAST")
    val adapter = lazy(LazyInitializer(this, 0)) as Lazy<LanguageAdapter>
    val handler by lazy { Handler(Looper.getMainLooper()) }
    /**
     * This is the full list that filtering reads from. filterLanguages never changes it, so an
     * empty query matches every name and shows all languages again.
     */
    val allLanguages = ArrayList<SelectionModel>()
    var selectedRow by BooleanPreference(App.getPreferences(), "TARGET_LANGUAGE", 15)
    @Suppress("UNCHECKED_CAST")
    val recentAdapter = lazy(LazyInitializer(this, 3)) as Lazy<String>
    @Suppress("UNCHECKED_CAST")
    val resultsAdapter = lazy(BindingFactory) as Lazy<ArrayList<SelectionModel>>

    var recentLanguages = ArrayList<String>()
    var selectedLanguage: SelectionModel? = null
    var job: InterstitialManager? = null
    fun filterLanguages(query: String?) = with(binding) {
        // A null query throws here. Trimming drops leading and trailing characters up to the space
        // character, so "  En " becomes "En". Its lowercased form "en" then matches both "English"
        // and "French".
        val searchText = query!!.trim { it <= ' ' }
        val filteredLanguages = allLanguages.filter { it.name.lowercase().contains(searchText.lowercase()) }
        adapter.value.submitList(filteredLanguages.toList())
        if (filteredLanguages.isNotEmpty()) {
            tvEmpty.hideView()
            rvLanguage.showView()
        } else {
            tvEmpty.showView()
            rvLanguage.hideView()
        }

    }

    override fun onQueryTextSubmit(query: String?): Boolean {
        filterLanguages(query)
        // Returning false lets the SearchView run its default submit handling after the list is
        // filtered.
        return false
    }

    override fun onQueryTextChange(newText: String?): Boolean {
        filterLanguages(newText)
        return false
    }

    fun onItemClick(item: SelectionModel, position: Int) {
        ActionHandler(this, 5).invoke(item, position)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        applySystemBarPadding(binding.appBarLayout, binding.root)
        setSupportActionBar(binding.toolbar)

        App.logEvent("tts_lang", "tts_lang")
        App.logEvent("ttsLang_scrnOpn", "ttsLang_scrnOpn")
        try {
            val jsonPreferences by BooleanPreference(App.getPreferences(), "LIST_RECENT_LANGUAGES", "")
            val type: Type = TypeToken.getParameterized(List::class.java, String::class.java).type
            @Suppress("UNCHECKED_CAST")
            recentLanguages = Gson().fromJson(jsonPreferences, TypeToken.get(type)) as ArrayList<String>
        } catch (e: Exception) {
            e.printStackTrace()
        }

        with(binding) {
            toolbar.setNavigationOnClickListener { finish() }
            btnDone.setSafeClick(1000L) {
                LazyInitializer(this@LanguageSelectionActivity, 2).invoke()
            }
        }

        // loadLanguages runs off the main thread, while the two ad loaders below use
        // lifecycleScope's main dispatcher.
        lifecycleScope.launch(Dispatchers.IO) {
            loadLanguages(this@LanguageSelectionActivity)
        }

        lifecycleScope.launch {
            loadInterstitialAdForSelection(this@LanguageSelectionActivity)
        }

        lifecycleScope.launch {
            loadNativeAdForSelection(this@LanguageSelectionActivity)
        }
    }
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish()
        }
        // Returning false for every key, back included, reports the event as unhandled to the
        // framework.
        return false
    }
}
