/*
 * Runs a follow-up action when an ad reports that it finished, and the integer kind given at
 * construction picks which action runs. The object that action works on is stored in target, and
 * onAdFinished casts target to the type its kind expects, so kind and target must match or the
 * cast throws. Most branches clear App.consentGiven and then log an event, open a screen, return a
 * result or forward the call. Only kind 12 does anything when the ad is clicked.
 */
package compat

import analytics.Analytics
import ads.AdCallback
import com.example.newvoicechanger.Activities.AppLanguage.AppLanguageActivity
import com.example.newvoicechanger.Activities.ApplyAffects.ApplyEffectsActivity
import com.example.newvoicechanger.Activities.Onboard.OnBoardActivity
import com.example.newvoicechanger.Activities.Setting.SettingActivity
import com.example.newvoicechanger.Activities.TextToSpeech.LanguageSelection.LanguageSelectionActivity
import com.example.newvoicechanger.Activities.TrimVoice.TrimVoiceActivity
import com.example.newvoicechanger.Ads.App
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import prefs.BooleanPreference
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle

/**
 * Shared implementation of many small callbacks; [kind] selects the behaviour and
 * [target] holds the object that behaviour works on.
 */
open class ChangeSettingsHandler : AdCallback {
    /**
     * Selects the branch in onAdFinished. Any value other than 6, 12, 20 and 25 takes the
     * ApplyEffectsActivity branch.
     */
    @JvmField
    val kind: Int
    @JvmField
    val target: Any?

    constructor(kind: Int) {
        this.kind = kind
        // With no object given, target is an empty HashSet rather than null.
        this.target = HashSet<Any?>()
    }

    /**
     * Target must be the type the chosen kind casts to: SettingActivity for 6,
     * LanguageSelectionActivity for 12, an AdCallback or null for 20, AppLanguageActivity for 25,
     * and ApplyEffectsActivity for any other kind.
     */
    constructor(any: Any?, kind: Int) {
        this.kind = kind
        target = any
    }

    override fun onAdFinished(z: Boolean) {
        val any: Any? = target
        when (kind) {
            6 -> {
                App.consentGiven = false
                Analytics.logEvent(
                    "setting_user_guide",
                    "setting_user_guide"
                )
                val settingActivity: SettingActivity = any as SettingActivity
                val intent: Intent = Intent(settingActivity, OnBoardActivity::class.java)
                val bundle: Bundle = Bundle()
                intent.putExtras(bundle)
                settingActivity.startActivity(intent)
            }
            12 -> {
                App.consentGiven = false
                Analytics.logEvent("ttslang_popupAdshw", "ttslang_popupAdshw")
                val languageSelectionActivity: LanguageSelectionActivity =
                    any as LanguageSelectionActivity
                @Suppress("UNCHECKED_CAST")
                val languages = languageSelectionActivity.resultsAdapter.value as ArrayList<Any?>
                val selectedLanguage = languageSelectionActivity.selectedLanguage
                val indexOf: Int = languages.indexOf(selectedLanguage)
                languageSelectionActivity.selectedRow = indexOf
                val gson = Gson()
                val preferences: SharedPreferences = Analytics.preferences()
                // Recent picks are kept under LIST_RECENT_LANGUAGES as a JSON array of row indices
                // written as strings, newest first, and assigning recentLanguages stores the new
                // JSON.
                var recentLanguages by BooleanPreference(preferences, "LIST_RECENT_LANGUAGES", "")
                if (recentLanguages.length > 0) {
                    val type = TypeToken.getParameterized(List::class.java, String::class.java).type
                    @Suppress("UNCHECKED_CAST")
                    val list = gson.fromJson(
                        recentLanguages,
                        TypeToken.get(type)
                    ) as MutableList<String>
                    // With fewer than three entries the row moves or is added to the front, so
                    // ["4"] with row 7 becomes ["7","4"].
                    if (list.size < 3) {
                        if (list.contains(languageSelectionActivity.selectedRow.toString())) {
                            list.remove(languageSelectionActivity.selectedRow.toString())
                        }
                        list.add(0, languageSelectionActivity.selectedRow.toString())
                        val json: String = gson.toJson(list)
                        recentLanguages = json
                    } else {
                        // From three entries on, the size stays the same. A repeated row moves to
                        // the front, so ["4","7","1"] with 7 gives ["7","4","1"]. A new row drops
                        // the entry at index 2, so the same list with 9 gives ["9","4","7"].
                        if (list.contains(languageSelectionActivity.selectedRow.toString())) {
                            list.remove(languageSelectionActivity.selectedRow.toString())
                        } else {
                            list.removeAt(2)
                        }
                        list.add(0, languageSelectionActivity.selectedRow.toString())
                        val json: String = gson.toJson(list)
                        recentLanguages = json
                    }
                } else {
                    // When nothing is stored yet, the list starts with this row alone.
                    val list = ArrayList<String>()
                    list.add(languageSelectionActivity.selectedRow.toString())
                    val json: String = gson.toJson(list)
                    recentLanguages = json
                }
                val intent: Intent = Intent()
                intent.putExtra("selectedRow", languageSelectionActivity.selectedRow)
                // -1 is Activity.RESULT_OK, and the caller reads the chosen index from the
                // selectedRow extra.
                languageSelectionActivity.setResult(-1, intent)
                languageSelectionActivity.finish()
            }
            // Passes the finish flag on to the wrapped callback. A null target makes this do
            // nothing, and this branch leaves App.consentGiven unchanged.
            20 -> (any as AdCallback?)?.onAdFinished(z)
            25 -> {
                App.consentGiven = false
                val appLanguageActivity: AppLanguageActivity = any as AppLanguageActivity
                AppLanguageActivity.onLanguageChosen(
                    appLanguageActivity,
                    appLanguageActivity.selectedLanguage
                )
            }
            else -> {
                App.consentGiven = false
                val applyEffectsActivity: ApplyEffectsActivity = any as ApplyEffectsActivity
                val cutLauncher = applyEffectsActivity.cutLauncher
                val intent: Intent = Intent(applyEffectsActivity, TrimVoiceActivity::class.java)
                // The trim screen gets the activity's videoPath under the AudioPath key and is
                // started through cutLauncher.
                intent.putExtra("AudioPath", applyEffectsActivity.videoPath)
                cutLauncher.launch(intent)
            }
        }
    }

    /**
     * Only kind 12 reacts to a click, by logging an analytics event.
     */
    override fun onAdClicked() {
        when(kind) {
            6 -> return
            12 -> {
                Analytics.logEvent("ttslang_popupAdClk", "ttslang_popupAdClk")
                return
            }
            else -> return
        }
    }

}
