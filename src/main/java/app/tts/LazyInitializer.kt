/*
 * Runs one of several deferred tasks for the text-to-speech activity, chosen by kind. These
 * include making the output folder, building the view binding, starting a conversion, reading
 * intent or preference flags, loading language lists, handling the speak press and creating a
 * TextToSpeech engine. invoke returns Any?, so each caller must cast to the type its kind yields.
 * Kind 4 schedules a fresh instance with kind 8 to start the conversion after a delay.
 */
package app.tts

import analytics.Analytics
import android.os.Environment
import android.speech.tts.TextToSpeech
import android.view.View
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.preference.PreferenceManager
import com.example.newvoicechanger.Activities.TextToSpeech.TextToSpeechActivity
import com.example.newvoicechanger.R
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.imageview.ShapeableImageView
import databinding.TextToSpeechBinding
import overlay.ProgressOverlayBinding
import prefs.AppPreferences
import app.fonts.TypefaceHelper
import app.util2.getActivityString
import app.util2.hasInternetCapability
import app.util2.hideKeyboard
import app.util2.lastToast
import app.util2.runDelayed
import app.util2.showView
import java.io.File

class LazyInitializer(val activity: TextToSpeechActivity, val kind: Int) : Function0<Any?> {
    override fun invoke(): Any? =
        when (kind) {
            0 -> {
                // The folder is TTS under the app's music directory in external files.
                val folder = File(File(activity.getExternalFilesDir(Environment.DIRECTORY_MUSIC), "TTS").toString())
                if (!folder.exists()) {
                    // mkdirs also creates any missing parents, and an existing folder is returned
                    // as is.
                    folder.mkdirs()
                }
                folder
            }

            1 -> {
                // The view is inflated without a parent and not attached, so it becomes the
                // binding's root.
                val view = activity.layoutInflater.inflate(2131558454, null, false)
                // Id of the first required child that could not be found.
                var missingId = 2131361871
                // Before each lookup its id is stored in missingId, and the block returns null as
                // soon as a view is absent. After the block, missingId therefore names exactly the
                // first missing view.
                val inflate = run {
                    if (TypefaceHelper.findViewByIdRecursive(2131361871, view) as RelativeLayout? == null) return@run null
                    missingId = 2131361897
                    val appBarLayout = TypefaceHelper.findViewByIdRecursive(2131361897, view) as AppBarLayout? ?: return@run null
                    missingId = 2131361951
                    val firstTextView = TypefaceHelper.findViewByIdRecursive(2131361951, view) as TextView? ?: return@run null
                    missingId = 2131361985
                    val appCompatTextView = TypefaceHelper.findViewByIdRecursive(2131361985, view) as AppCompatTextView? ?: return@run null
                    missingId = 2131362109
                    val etSourceText = TypefaceHelper.findViewByIdRecursive(2131362109, view) as AppCompatEditText? ?: return@run null
                    missingId = 2131362195
                    val firstFrame = TypefaceHelper.findViewByIdRecursive(2131362195, view) as FrameLayout? ?: return@run null
                    missingId = 2131362196
                    val secondFrame = TypefaceHelper.findViewByIdRecursive(2131362196, view) as FrameLayout? ?: return@run null
                    missingId = 2131362197
                    val thirdFrame = TypefaceHelper.findViewByIdRecursive(2131362197, view) as FrameLayout? ?: return@run null
                    missingId = 2131362217
                    // Some views, like this one, are only checked for presence and are not passed
                    // to the binding.
                    if (TypefaceHelper.findViewByIdRecursive(2131362217, view) as HorizontalScrollView? == null) return@run null
                    missingId = 2131362283
                    val firstImage = TypefaceHelper.findViewByIdRecursive(2131362283, view) as ShapeableImageView? ?: return@run null
                    missingId = 2131362284
                    val secondImage = TypefaceHelper.findViewByIdRecursive(2131362284, view) as ShapeableImageView? ?: return@run null
                    missingId = 2131362285
                    val thirdImage = TypefaceHelper.findViewByIdRecursive(2131362285, view) as ShapeableImageView? ?: return@run null
                    missingId = 2131362298
                    val imageView = TypefaceHelper.findViewByIdRecursive(2131362298, view) as AppCompatImageView? ?: return@run null
                    missingId = 2131362299
                    if (TypefaceHelper.findViewByIdRecursive(2131362299, view) as AppCompatImageView? == null) return@run null
                    missingId = 2131362315
                    val fourthImage = TypefaceHelper.findViewByIdRecursive(2131362315, view) as ShapeableImageView? ?: return@run null
                    // The root is cast directly, so a root of another type throws
                    // ClassCastException rather than the missing-view error.
                    val rootLayout = view as ConstraintLayout
                    missingId = 2131362600
                    val innerLayout = TypefaceHelper.findViewByIdRecursive(2131362600, view) as ConstraintLayout? ?: return@run null
                    missingId = 2131362602
                    val secondTextView = TypefaceHelper.findViewByIdRecursive(2131362602, view) as TextView? ?: return@run null
                    missingId = 2131362731
                    val progressView = TypefaceHelper.findViewByIdRecursive(2131362731, view) as View? ?: return@run null
                    // The overlay gets its own nested binding, which the rest of the code reaches
                    // as binding.progressLayout.
                    val progressBinding = ProgressOverlayBinding.bind(progressView)
                    missingId = 2131362773
                    if (TypefaceHelper.findViewByIdRecursive(2131362773, view) as ConstraintLayout? == null) return@run null
                    missingId = 2131362815
                    if (TypefaceHelper.findViewByIdRecursive(2131362815, view) as ConstraintLayout? == null) return@run null
                    missingId = 2131362826
                    val thirdTextView = TypefaceHelper.findViewByIdRecursive(2131362826, view) as TextView? ?: return@run null
                    missingId = 2131362943
                    val toolbar = TypefaceHelper.findViewByIdRecursive(2131362943, view) as MaterialToolbar? ?: return@run null
                    missingId = 2131362979
                    val fourthTextView = TypefaceHelper.findViewByIdRecursive(2131362979, view) as TextView? ?: return@run null
                    // The arguments are positional and must stay in the constructor's order.
                    TextToSpeechBinding(
                        rootLayout, appBarLayout, firstTextView, appCompatTextView,
                        etSourceText, firstFrame, secondFrame, thirdFrame, firstImage,
                        secondImage, thirdImage, imageView, fourthImage, innerLayout,
                        secondTextView, progressBinding, thirdTextView, toolbar, fourthTextView
                    )
                }
                // The exception message carries the resource name of missingId, so if only the
                // toolbar lookup failed, it names the toolbar's id.
                inflate ?: throw NullPointerException(
                    "Missing required view with ID: " + view.resources.getResourceName(missingId)
                )
            }

            2 -> {
                // This and kind 8 differ only in the flag passed to convertText, false here and
                // true there.
                activity.convertText(false)
                Unit
            }

            // Yields false when the launching intent lacks the extra.
            3 -> activity.intent.getBooleanExtra("fromShortCut", false)
            4 -> {
                // The event is logged on every press, before the empty-text and connectivity
                // checks.
                Analytics.logEvent("tts_text_speak", "tts_text_speak")
                val absEditText1 = activity.binding.editText
                activity.hideKeyboard(absEditText1)
                activity.showPremiumIcon()
                // Empty text ends the press after the keyboard is hidden and the icon refreshed.
                // The text is not trimmed, so whitespace alone still counts.
                if (activity.binding.editText.text.toString().length > 0) {
                    if (activity.hasInternetCapability()) {
                        // An empty path means no audio exists for the current text and language,
                        // so a conversion starts. Otherwise the cached file is replayed without
                        // converting again.
                        if (activity.mergedAudioPath.length == 0) {
                            activity.binding.progressLayout.main.showView()
                            // Playback is stopped, the player released and isPlaying cleared
                            // before converting, so the old audio cannot keep playing.
                            activity.stopAndReset()
                            activity.mediaPlayer?.release()
                            activity.isPlaying = false
                            // Conversion starts 100 ms later through a new kind 8 instance, after
                            // the overlay has been shown.
                            runDelayed(100L) { LazyInitializer(activity, 8).invoke() }
                        } else {
                            activity.playAudioFile(activity.mergedAudioPath)
                        }
                    } else {
                        val activityString = activity.getActivityString(R.string.turn_on_internet)
                        // Cancelling the toast held in lastToast keeps repeated presses from
                        // stacking messages, and the new toast then takes its place.
                        lastToast?.cancel()
                        val toast = Toast.makeText(activity, activityString, Toast.LENGTH_SHORT)
                        lastToast = toast
                        toast.show()
                    }
                }
                Unit
            }

            5 -> {
                val stringArray = activity.resources.getStringArray(R.array.target_languages_2)
                // A mutable copy is returned, so callers can edit the list without touching the
                // resource array.
                stringArray.toMutableList() as ArrayList<String>
            }

            6 -> {
                val stringArray2 = activity.resources.getStringArray(R.array.source_languages_2)
                stringArray2.toMutableList() as ArrayList<String>
            }

            // Keeps only languages whose isPremium is set, in their original order.
            7 -> activity.languages.filter { it.isPremium }

            8 -> {
                activity.convertText(true)
                Unit
            }

            9 -> {
                val preferences = PreferenceManager.getDefaultSharedPreferences(activity)
                // As a side effect this stores the default preferences in AppPreferences, and it
                // then returns the subscription flag, which is false when never written.
                AppPreferences.preferences = preferences
                preferences.getBoolean("SUBSCRIPTION_DONE", false)
            }

            else -> TextToSpeech(activity, activity)
        }
}
