/*
 * Acts as one click listener shared by many screens: kind picks the action, and target supplies
 * the object it acts on, cast to the type that action needs. Most kinds close a screen through
 * finish or a screen-specific back method. Others clear a text field, expand a search view or
 * reset an adapter selection. A kind paired with a target of the wrong type throws
 * ClassCastException at the cast.
 */
package app.ui.events

import android.view.View
import com.example.newvoicechanger.Activities.AppLanguage.AppLanguageActivity
import com.example.newvoicechanger.Activities.CommonSetting.FeedBackActivity
import com.example.newvoicechanger.Activities.CommonSetting.GalleryActivity
import com.example.newvoicechanger.Activities.FAQS.FaqsActivity
import com.example.newvoicechanger.Activities.FileSaved.FormatActivity
import com.example.newvoicechanger.Activities.SavedFiles.SavedFilesActivity
import com.example.newvoicechanger.Activities.Setting.SettingActivity
import com.example.newvoicechanger.Activities.SoundAjustment.SoundAdjustmentActivity
import com.example.newvoicechanger.Activities.StickersVoice.StickerPreviewActivity
import com.example.newvoicechanger.Activities.StickersVoice.VoiceStickerFavouriteScreen
import com.example.newvoicechanger.Activities.TextToSpeech.LanguageSelection.LanguageSelectionActivity
import com.example.newvoicechanger.Activities.TextToSpeech.TextToSpeechActivity
import app.ui.effects.EffectsAdapter2
import app.databinding.LanguageSelectionBinding
import databinding.TextToSpeechBinding
import analytics.Analytics

class ClickHandler(
    val target: Any,
    val kind: Int
) : View.OnClickListener {
    /**
     * Kinds 8, 9, 10 and 12 are not listed, and neither is any number below 0 or above 17, so all
     * of them reach the SavedFilesActivity branch.
     */
    override fun onClick(view: View) {
        val source = target
        when (kind) {
            0 -> {
                val activity = (source as SettingActivity)
                activity.clearAndFinish()
            }
            1 -> {
                val activity = (source as SoundAdjustmentActivity)
                activity.finish()
            }
            2 -> {
                val activity = (source as StickerPreviewActivity)
                activity.finish()
            }
            3 -> {
                val activity = (source as VoiceStickerFavouriteScreen)
                activity.finish()
            }
            4 -> {
                val activity = (source as TextToSpeechActivity)
                activity.handleBack()
            }
            5 -> {
                val binding = (source as TextToSpeechBinding)
                // The event is logged before the text is cleared, so it is recorded even when the
                // field is already empty.
                Analytics.logEvent("tts_text_reset", "tts_text_reset")
                binding.editText.setText("")
            }
            6 -> {
                val activity = (source as LanguageSelectionActivity)
                activity.finish()
            }
            // setIconified(false) expands the search view so the user can type without tapping it
            // first.
            7 -> {
                (source as LanguageSelectionBinding).searchView.setIconified(false)
            }
            11 -> {
                (source as AppLanguageActivity).finish()
            }
            13 -> {
                val adapter = (source as EffectsAdapter2)
                Analytics.logEvent("voice_preferences_apply", "voice_preferences_apply")
                val selectedPosition = adapter.selectedPosition
                // The selection is cleared before the notify, so the old row rebinds with -1 and
                // draws as unselected. For example, selectedPosition 4 becomes -1 and row 4 is
                // refreshed.
                adapter.selectedPosition = -1
                adapter.notifyItemChanged(selectedPosition)
                // lastPosition is left unchanged, and its row is refreshed as well. If it equals
                // the old selection, that row is notified twice.
                adapter.notifyItemChanged(adapter.lastPosition)
            }
            14 -> {
                val activity = (source as FeedBackActivity)
                activity.finish()
            }
            15 -> {
                val activity = (source as GalleryActivity)
                activity.finish()
            }
            16 -> {
                val activity = (source as FaqsActivity)
                activity.finish()
            }
            17 -> {
                val activity = (source as FormatActivity)
                activity.handleBack()
            }
            else -> {
                // Calls exitToMain rather than finish, and every kind not matched above ends up
                // here.
                val activity = (source as SavedFilesActivity)
                activity.exitToMain()
            }
        }
    }
}
