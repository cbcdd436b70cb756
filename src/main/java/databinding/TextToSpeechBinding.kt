/*
 * Holds every view of the text-to-speech screen, plus a nested binding for its processing overlay.
 * inflate builds the tree once and passes the root and its children to the constructor in
 * declaration order. That order must match the parameter list exactly: neighbouring parameters
 * share types (three FrameLayouts, several ShapeableImageViews), so a swap would still compile.
 */
package databinding

import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.example.newvoicechanger.R
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.imageview.ShapeableImageView
import overlay.ProgressOverlayBinding

/** Binding of activity_text_to_speech; the constructor order is the one app.tts.LazyInitializer kind 1 uses. */
class TextToSpeechBinding(
    val root: ConstraintLayout,
    val appBarLayout: AppBarLayout,
    val btnConvert: TextView,
    val txtCount: AppCompatTextView,
    val editText: AppCompatEditText,
    val frameAds: FrameLayout,
    val frameNativeAd: FrameLayout,
    val frameTop: FrameLayout,
    val btnClear: ShapeableImageView,
    val btnShare: ShapeableImageView,
    val imgFlag: ShapeableImageView,
    val imgSpeakSource: AppCompatImageView,
    val isPremium: ShapeableImageView,
    val btnSelectLanguage: ConstraintLayout,
    val txtLanguage: TextView,
    val progressLayout: ProgressOverlayBinding,
    val showAdTextLyt: TextView,
    val toolbar: MaterialToolbar,
    val txtTitle: TextView,
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): TextToSpeechBinding {
            // Inflated with no parent, so the root's own XML layout params aren't applied; the
            // cast requires a ConstraintLayout root.
            val v = inflater.inflate(R.layout.activity_text_to_speech, null, false) as ConstraintLayout
            // frameAds comes from the id frameLayout, and progressLayout wraps the included
            // overlay root through ProgressOverlayBinding.bind, which looks up that overlay's own
            // children. A view whose id is absent, or whose class differs from its parameter,
            // makes construction throw rather than leave a null field.
            return TextToSpeechBinding(
                v, v.findViewById(R.id.appBarLayout), v.findViewById(R.id.btnConvert), v.findViewById(R.id.txtCount),
                v.findViewById(R.id.editText), v.findViewById(R.id.frameLayout), v.findViewById(R.id.frameNativeAd),
                v.findViewById(R.id.frameTop), v.findViewById(R.id.btnClear), v.findViewById(R.id.btnShare),
                v.findViewById(R.id.imgFlag), v.findViewById(R.id.imgSpeakSource), v.findViewById(R.id.isPremium),
                v.findViewById(R.id.btnSelectLanguage), v.findViewById(R.id.txtLanguage),
                ProgressOverlayBinding.bind(v.findViewById(R.id.progressLayout)), v.findViewById(R.id.showAdTextLyt),
                v.findViewById(R.id.toolbar), v.findViewById(R.id.txtTitle)
            )
        }
    }
}
