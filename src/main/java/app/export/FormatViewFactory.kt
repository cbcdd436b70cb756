/*
 * Serves three jobs, chosen by the mode given at construction: building the export screen's view
 * binding, starting a save of the current selection to a new file, and creating a
 * ProgressController. invoke() returns Any, so callers must cast the result to what their mode
 * yields: FormatBinding, Unit or ProgressController. The save path depends on the activity's
 * hasVideo and selectedFormat, which the format and bitrate listeners set earlier.
 */
package app.export

import android.os.Environment
import android.view.View
import android.widget.FrameLayout
import android.widget.RadioGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatRadioButton
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import androidx.media3.ui.PlayerView
import app.audio.ProgressController
import databinding.FormatBinding
import com.example.newvoicechanger.Activities.FileSaved.FormatActivity
import com.example.newvoicechanger.R
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.MaterialToolbar
import kotlinx.coroutines.launch
import java.io.File
import java.util.Locale

/**
 * mode is not checked: any value other than 0 or 1 falls through to the ProgressController branch.
 */
class FormatViewFactory(
    private val activity: FormatActivity,
    private val mode: Int,
) : () -> Any {

    /*
     * mode 0 (binding)   : inflate the format layout and bind its views.
     * mode 1 (save-glue) : build a File under Music/Effects or Movies/Recordings,
     *                      named with a timestamp and the selected format as extension,
     *                      then fire the SaveLauncherTask off the lifecycleScope.
     *                      Returns Unit.
     * mode 2 (factory)   : return a ProgressController for the activity.
     */
    override fun invoke(): Any = when (mode) {
        0 -> inflateBinding()
        1 -> {
            // Determine the directory based on media type
            val file = if (activity.hasVideo) {
                // getExternalFilesDir points to app-specific storage, so no storage permission is
                // needed to write there, and the folder is removed when the app is uninstalled.
                val moviesDir = activity.getExternalFilesDir(Environment.DIRECTORY_MOVIES)
                File(moviesDir, "Recordings")
            } else {
                val musicDir = activity.getExternalFilesDir(Environment.DIRECTORY_MUSIC)
                File(musicDir, "Effects").toString().let { File(it) }
            }

            // mkdirs also creates any missing parent folders; its boolean result is ignored.
            if (!file.exists()) file.mkdirs()

            // Whole seconds: 12345678 ms gives 12345, and with a format label "MP3" the name is
            // VoiceEffect12345.mp3. Two saves in the same second with the same format get the same
            // name.
            val timestamp = System.currentTimeMillis() / 1000
            val fileExtension = activity.selectedFormat.lowercase(Locale.ROOT)

            val fileName = "VoiceEffect$timestamp.$fileExtension"
            val outputFile = File(file, fileName)

            // Launched on lifecycleScope, so the task is cancelled when the activity's lifecycle
            // is destroyed; invoke returns without waiting for it to finish.
            SaveLauncherTask(activity, outputFile).start(activity.lifecycleScope)
            Unit
        }
        else -> ProgressController(activity)
    }

    private fun inflateBinding(): FormatBinding {
        // Inflated with no parent and not attached. The returned view becomes the binding's root
        // and must be a ConstraintLayout, or the cast further down throws.
        val view = activity.layoutInflater.inflate(2131558437, null, false)

        // Looks up a required child view, failing with the id's resource name when it is absent
        fun <T : View> requireView(id: Int): T =
            view.findViewById<T>(id)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        // Every lookup goes through requireView, so each listed view, including those whose result
        // is discarded, must exist in the layout. Otherwise inflation fails with an exception
        // naming the missing id.
        val appBarLayout: AppBarLayout = requireView(2131361897)
        val firstLayout: ConstraintLayout = requireView(2131361918)
        val secondLayout: ConstraintLayout = requireView(2131361920)
        val firstImage: AppCompatImageView = requireView(2131361950)
        val firstRadioGroup: RadioGroup = requireView(2131362191)
        val firstFrame: FrameLayout = requireView(2131362195)
        val adFrame: FrameLayout = requireView(R.id.ad_container)
        val secondImage: AppCompatImageView = requireView(2131362199)
        requireView<AppCompatImageView>(2131362270)
        val thirdLayout: ConstraintLayout = requireView(2131362349)
        requireView<ConstraintLayout>(2131362350)
        requireView<ConstraintLayout>(2131362353)
        val root = view as ConstraintLayout
        // RB1 becomes the binding's firstOptionButton, which FormatTypeListener checks after
        // relabelling; RB2 and RB3 are only verified to exist here.
        val firstOptionButton: AppCompatRadioButton = requireView(R.id.RB1)
        requireView<AppCompatRadioButton>(R.id.RB2)
        requireView<AppCompatRadioButton>(R.id.RB3)
        requireView<AppCompatRadioButton>(2131362738)
        requireView<AppCompatRadioButton>(2131362739)
        requireView<AppCompatRadioButton>(2131362740)
        val firstSeekBar: AppCompatSeekBar = requireView(2131362807)
        val fourthLayout: ConstraintLayout = requireView(2131362809)
        val toolbar: MaterialToolbar = requireView(2131362943)
        val firstText: AppCompatTextView = requireView(2131362965)
        requireView<AppCompatTextView>(2131362966)
        val secondText: AppCompatTextView = requireView(2131362973)
        val thirdText: AppCompatTextView = requireView(2131362977)
        val fourthText: AppCompatTextView = requireView(2131362978)
        val fifthText: AppCompatTextView = requireView(2131362980)
        val secondRadioGroup: RadioGroup = requireView(2131363019)
        val sixthText: AppCompatTextView = requireView(2131363032)
        val fifthLayout: ConstraintLayout = requireView(2131363034)
        val secondSeekBar: AppCompatSeekBar = requireView(2131363035)
        val sixthLayout: ConstraintLayout = requireView(2131363036)
        val seventhText: AppCompatTextView = requireView(2131363037)
        val playerView: PlayerView = requireView(2131363029)

        // Arguments are positional, so their order must match FormatBinding's constructor exactly.
        return FormatBinding(
            root, appBarLayout, firstLayout,
            secondLayout, firstImage, firstRadioGroup, firstFrame, adFrame,
            secondImage, thirdLayout, firstOptionButton, firstSeekBar, fourthLayout,
            toolbar, firstText, secondText, thirdText, fourthText,
            fifthText, secondRadioGroup, sixthText, fifthLayout, secondSeekBar,
            sixthLayout, seventhText, playerView
        )
    }
}
