/*
 * Routes callback events from several screens through one two-argument function object. The
 * selector fixed at construction picks a branch, the receiver is cast to the screen or fragment
 * that branch expects, and p1 or p2 carries the clicked item or its position. The saved-list
 * branches remove an entry by index. The sticker and language branches update screen state or open
 * a preview, and the import branches store the chosen media on the host activity. Every other
 * selector drives MainActivity's home buttons, where a shared paywall gate may open InAppScreen
 * instead of an ad-guarded openScreen call.
 */
package app.savedfiles

import app.texttospeech.language.SelectionModel
import app.util2.countryCodeToFlag
import app.util2.lastToast
import app.util2.getActivityString
import ads.AdCallback
import com.example.newvoicechanger.Ads.App
import com.example.newvoicechanger.Activities.AppLanguage.AppLanguageActivity
import com.example.newvoicechanger.Activities.ImportsFiles.ImportsFilesActivity
import com.example.newvoicechanger.Activities.InAppScreen
import com.example.newvoicechanger.Activities.MainScreen.MainActivity
import com.example.newvoicechanger.Activities.SavedFiles.SavedFilesActivity
import com.example.newvoicechanger.Activities.StickersVoice.Model.ModelStickers
import com.example.newvoicechanger.Activities.StickersVoice.StickerPreviewActivity
import com.example.newvoicechanger.Activities.StickersVoice.StickersVoiceActivity
import com.example.newvoicechanger.Activities.StickersVoice.VoiceStickerFavouriteScreen
import com.example.newvoicechanger.Activities.TextToSpeech.LanguageSelection.LanguageSelectionActivity
import imports.GridMediaFragment
import imports.ImportFilesFragment
import picker.LanguageModel
import model.MediaItem2
import prefs.AppPreferences
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.widget.Toast
import androidx.preference.PreferenceManager

/**
 * One instance serves exactly one branch. The receiver must be the type that branch casts to, or
 * the cast throws ClassCastException outside any try block.
 */
class ActionHandler(private val receiver: Any, val selector: Int) : (Any?, Any?) -> Any {
    override fun invoke(p1: Any?, p2: Any?): Any {
        when (selector) {
            0 -> {
                // p2 is the row position, and a null or non-numeric p2 throws here, before the
                // try. Inside the try, an out-of-range position, a detached fragment
                // (requireActivity throws) or a host that isn't SavedFilesActivity is caught and
                // printed, and the list is left unchanged.
                val p = (p2 as Number).toInt()
                val fragment = receiver as SavedFilesFragment
                try {
                    (fragment.requireActivity() as SavedFilesActivity).recordings.removeAt(p)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                return Unit
            }
            1 -> {
                // This is the same removal as branch 0, but it works on the activity's downloads
                // list for SavedMusicFragment rows.
                val p = (p2 as Number).toInt()
                val fragment = receiver as SavedMusicFragment
                try {
                    (fragment.requireActivity() as SavedFilesActivity).downloads.removeAt(p)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                return Unit
            }
            2 -> {
                val item = p1 as ModelStickers
                val activity = receiver as StickersVoiceActivity
                // All three conditions are checked left to right with short-circuiting. When
                // bannerEnabled is already false, neither adConfig nor the preferences are read,
                // and AppPreferences.preferences is not assigned. A null adConfig compares unequal
                // to 1, so the paywall is skipped.
                if (App.bannerEnabled && (activity.applicationContext as App).adConfig?.interstitialCounter == 1 &&
                    !PreferenceManager.getDefaultSharedPreferences(activity)
                        .also { AppPreferences.preferences = it }
                        .getBoolean("SUBSCRIPTION_DONE", false)
                ) {
                    // The flag is cleared before InAppScreen launches, so the next sticker tap
                    // takes the ad path unless the flag is set again.
                    App.bannerEnabled = false
                    activity.startActivity(Intent(activity, InAppScreen::class.java).also {
                        it.putExtras(Bundle().also { b ->
                            b.putBoolean("fromAny", true)
                            b.putString("gotoScreen", "15")
                            // The tapped sticker is bundled under itemData so it reaches
                            // InAppScreen along with the gotoScreen code.
                            b.putParcelable("itemData", item)
                        })
                    })
                } else {
                    // This is set before any ad attempt, on both the adapter and the no-adapter
                    // paths.
                    App.consentGiven = true
                    // If adapter is null, the preview opens directly without an ad.
                    activity.adapter?.let { ad ->
                        ad.tryShowAd(
                            listener = object : AdCallback { override fun onAdFinished(shown: Boolean) {
                                // The preview is launched from the callback whatever the shown
                                // flag says, so navigation waits for the ad flow to end.
                                val intent = Intent(activity, StickerPreviewActivity::class.java)
                                intent.putExtras(Bundle().also { it.putParcelable("modelStickers", item) })
                                activity.startActivity(intent)
                            } }
                        )
                    } ?: run {
                        val intent = Intent(activity, StickerPreviewActivity::class.java)
                        intent.putExtras(Bundle().also { it.putParcelable("modelStickers", item) })
                        activity.startActivity(intent)
                    }
                }
                return Unit
            }
            3 -> {
                val item = p1 as ModelStickers
                val activity = receiver as VoiceStickerFavouriteScreen
                val i = Intent(activity, StickerPreviewActivity::class.java)
                i.putExtras(
                    Bundle().also {
                        it.putParcelable("modelStickers", item)
                        // Only this branch adds the favourite flag; branch 2 passes the sticker
                        // alone.
                        it.putBoolean("favourite", true)
                    }
                )
                activity.startActivity(i)
                return Unit
            }
            4 -> {
                val item = p1 as ModelStickers
                val activity = receiver as VoiceStickerFavouriteScreen
                // A new list is built instead of changing favVoiceStickerList in place, so the old
                // list object stays intact and the adapter receives a different instance. remove
                // drops only the first element equal to item. If nothing matches, the copy equals
                // the original.
                val msList: ArrayList<ModelStickers> = ArrayList()
                msList.addAll(
                    activity.favVoiceStickerList
                )
                msList.remove(item)
                activity.favVoiceStickerList = msList
                activity.adapter.value.submitList(
                    msList
                )
                return Unit
            }
            5 -> {
                val it = p1 as SelectionModel
                val activity = receiver as LanguageSelectionActivity
                activity.selectedLanguage = it
                // Full alpha marks the Done button as active once any language has been picked.
                activity.binding.btnDone.alpha = 1f
                App.firebaseAnalytics("ttsLang_selct", "ttsLang_selct")
                return Unit
            }
            6 -> {
                val model = p1 as LanguageModel
                val position = (p2 as Number).toInt()
                val activity = receiver as AppLanguageActivity
                with(activity.binding) {
                    // Analytics fire only while clickHandler is true; the rest of the update runs
                    // either way.
                    if (activity.clickHandler) {
                        App.firebaseAnalytics("1stLang_selct", " 1stLang_selct")
                    }
                    activity.languageChanged = true
                    flagText.text = model.countryCode.countryCodeToFlag()
                    nameText.text = model.name
                    activity.selectedLanguage = model
                    // selectLanguage receives the position from p2, so p2 must be the row index of
                    // model.
                    activity.selectLanguage(position)
                }
                return Unit
            }
            8 -> {
                val item = p1 as MediaItem2
                val fragment = receiver as ImportFilesFragment
                (fragment.context as ImportsFilesActivity).let {
                    // The import screen keeps this audio pick in firstFileList, while branch 9
                    // stores its video pick in secondFileList. Each holds one MediaItem2.
                    it.firstFileList = item
                    App.firebaseAnalytics("select_audiofile", "select_audiofile")
                }
                return Unit

            }
            9 -> {
                val item = p1 as MediaItem2
                val fragment = receiver as GridMediaFragment
                Log.e("TAG", "handleItem:Video ${item.path}")
                (fragment.context as ImportsFilesActivity).let {
                    it.secondFileList = item
                    App.firebaseAnalytics("select_videofile", "select_videofile")
                }
                return Unit
            }

            else -> {
                // Any selector not matched above, 7 included, lands here. The receiver must be
                // MainActivity and p2 is the tapped home position: 0 to 3 act, and any other does
                // nothing.
                val position = (p2 as Number).toInt()
                val activity = receiver as MainActivity
                when (position) {
                    0 -> {
                        // retryCount is set to 1 here and to 2 for position 1; positions 2 and 3
                        // leave it unchanged.
                        activity.retryCount = 1
                        // Both flags are set before the paywall check, so they hold even when
                        // InAppScreen opens instead of the target screen.
                        activity.afterAdPendingActionCalled = true
                        MainActivity.returningFromScreen = true
                        if (App.bannerEnabled && (activity.applicationContext as App).adConfig?.interstitialCounter == 1 &&
                            !PreferenceManager.getDefaultSharedPreferences(activity)
                                .also { AppPreferences.preferences = it }
                                .getBoolean("SUBSCRIPTION_DONE", false)
                        ) {
                            App.bannerEnabled = false
                            activity.startActivity(Intent(activity, InAppScreen::class.java).also {
                                it.putExtras(Bundle().also { b ->
                                    b.putBoolean("fromAny", true)
                                    b.putString("gotoScreen", "10")
                                })
                            })
                        } else {
                            // openAdEnabled is one-shot. Example: openAdEnabled is true and
                            // position 0 is tapped, so the flag becomes false and openScreen(2)
                            // runs with no ad. On the next tap, if the gate stays closed,
                            // consentGiven is set, homeAd is tried, and openScreen(2) follows when
                            // the ad finishes.
                            if (!App.openAdEnabled) {
                                App.consentGiven = true
                                // Without a homeAd the elvis branch opens screen 2 at once; with
                                // one, openScreen waits for onAdFinished.
                                activity.homeAd?.let { adHome ->
                                    adHome.tryShowAd(
                                        listener = object : AdCallback { override fun onAdFinished(shown: Boolean) { activity.openScreen(2) } },
                                    )
                                } ?: activity.openScreen(2)
                            } else {
                                App.openAdEnabled = false
                                activity.openScreen(2)
                            }
                        }
                        return Unit
                    }
                    1 -> {
                        activity.retryCount = 2
                        // If any permission is missing, only retryCount changes and the permission
                        // request is launched. The flags, the paywall gate and the ad logic are
                        // all skipped.
                        if (activity.hasPermissions(activity.permissions.value)) {
                            activity.afterAdPendingActionCalled = true
                            MainActivity.returningFromScreen = true
                            if (App.bannerEnabled && (activity.applicationContext as App).adConfig?.interstitialCounter == 1 &&
                                !PreferenceManager.getDefaultSharedPreferences(activity)
                                    .also { AppPreferences.preferences = it }
                                    .getBoolean("SUBSCRIPTION_DONE", false)
                            ) {
                                App.bannerEnabled = false
                                activity.startActivity(Intent(activity, InAppScreen::class.java).also {
                                    it.putExtras(Bundle().also { b ->
                                        b.putBoolean("fromAny", true)
                                        b.putString("gotoScreen", "11")
                                    })
                                })
                            } else {
                                if (!App.openAdEnabled) {
                                    App.consentGiven = true
                                    activity.homeAd?.let { adHome ->
                                        adHome.tryShowAd(
                                            listener = object : AdCallback { override fun onAdFinished(shown: Boolean) { activity.openScreen(3) } },
                                        )
                                    } ?: activity.openScreen(3)
                                } else {
                                    App.openAdEnabled = false
                                    activity.openScreen(3)
                                }
                            }
                        } else {
                            activity.permissionLauncher.launch(activity.permissions.value)
                        }
                        return Unit
                    }
                    2 -> {
                        // Position 2 runs the same gate and ad steps as position 0, but it opens
                        // screen 5 and needs no permission check.
                        activity.afterAdPendingActionCalled = true
                        MainActivity.returningFromScreen = true
                        if (App.bannerEnabled && (activity.applicationContext as App).adConfig?.interstitialCounter == 1 &&
                            !PreferenceManager.getDefaultSharedPreferences(activity)
                                .also { AppPreferences.preferences = it }
                                .getBoolean("SUBSCRIPTION_DONE", false)
                        ){
                            App.bannerEnabled = false
                            activity.startActivity(Intent(activity, InAppScreen::class.java).also {
                                it.putExtras(Bundle().also { b ->
                                    b.putBoolean("fromAny", true)
                                    b.putString("gotoScreen", "12")
                                })
                            })
                        } else {
                            if (!App.openAdEnabled) {
                                App.consentGiven = true
                                activity.homeAd?.let { adHome ->
                                    adHome.tryShowAd(
                                        listener = object : AdCallback { override fun onAdFinished(shown: Boolean) { activity.openScreen(5) } },
                                    )
                                } ?: activity.openScreen(5)
                            } else {
                                App.openAdEnabled = false
                                activity.openScreen(5)
                            }
                        }
                        return Unit
                    }
                    3 -> {
                        // Replace any toast still on screen with the new one
                        val text = activity.getActivityString(2132017426)
                        lastToast?.cancel()
                        val toast = Toast.makeText(activity, text, Toast.LENGTH_SHORT)
                        lastToast = toast
                        toast?.show()
                        return Unit

                    }
                    else -> {
                        // Positions above 3, and negative ones, return Unit with no effect.
                        return Unit
                    }
                }
            }
        }
    }
}
