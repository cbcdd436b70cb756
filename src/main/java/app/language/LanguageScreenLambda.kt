/*
 * Produces one of three values for the language activity, chosen by `lambdaId` and returned as
 * `Any`, so the caller must cast. Mode 0 inflates the screen layout and fetches each required view
 * by id with `TypefaceHelper.findViewByIdRecursive`. It wraps the views in an
 * `ActivityLanguageBinding` and throws if any is absent. Mode 1 reads the `fromSplash` launch
 * flag, and any other id yields a `LanguageAdapter` whose item clicks go to the activity's
 * `handleClickItem`.
 */
package app.language

import app.factory.DiffCallback
import picker.LanguageAdapter
import picker.LanguageModel
import com.example.newvoicechanger.Activities.AppLanguage.AppLanguageActivity
import databinding.ActivityLanguageBinding
import app.fonts.TypefaceHelper
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.MaterialToolbar
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.RadioButton
import android.widget.TextView

class LanguageScreenLambda(private val activity: AppLanguageActivity, private val lambdaId: Int) : () -> Any {
    override fun invoke(): Any {
        return when (lambdaId) {
            0 -> {
                // Inflated with a null parent and `attachToRoot` false, so the view is detached
                // until the binding's root is set as content.
                val view = activity.layoutInflater.inflate(2131558428, null, false)
                // id of the view being looked up, reported if it is missing
                var id = 2131361883
                val binding = run {
                    // Only checked for presence: the view is not passed to the binding, yet if it
                    // is missing the whole lookup still fails.
                    TypefaceHelper.findViewByIdRecursive(id, view) as TextView? ?: return@run null
                    id = 2131361897
                    // A view of the wrong type makes the `as` cast throw `ClassCastException`;
                    // only a missing view yields null and the early exit from `run`.
                    val appBarLayout = TypefaceHelper.findViewByIdRecursive(id, view) as AppBarLayout? ?: return@run null
                    id = 2131362020
                    val flagText = TypefaceHelper.findViewByIdRecursive(id, view) as TextView? ?: return@run null
                    id = 2131362021
                    val nameText = TypefaceHelper.findViewByIdRecursive(id, view) as TextView? ?: return@run null
                    id = 2131362022
                    TypefaceHelper.findViewByIdRecursive(id, view) as TextView? ?: return@run null
                    id = 2131362072
                    val done = TypefaceHelper.findViewByIdRecursive(id, view) as AppCompatTextView? ?: return@run null
                    id = 2131362195
                    val adContainer = TypefaceHelper.findViewByIdRecursive(id, view) as FrameLayout? ?: return@run null
                    id = 2131362330
                    val recyclerView = TypefaceHelper.findViewByIdRecursive(id, view) as RecyclerView? ?: return@run null
                    id = 2131362341
                    val divider = TypefaceHelper.findViewByIdRecursive(id, view) as View? ?: return@run null
                    id = 2131362705
                    val pb = TypefaceHelper.findViewByIdRecursive(id, view) as ProgressBar? ?: return@run null
                    id = 2131362816
                    TypefaceHelper.findViewByIdRecursive(id, view) as RadioButton? ?: return@run null
                    id = 2131362943
                    val toolbar = TypefaceHelper.findViewByIdRecursive(id, view) as MaterialToolbar? ?: return@run null
                    // The inflated root must be a `ConstraintLayout` or this cast throws.
                    ActivityLanguageBinding(
                        view as ConstraintLayout,
                        appBarLayout,
                        flagText,
                        nameText,
                        done,
                        adContainer,
                        recyclerView,
                        divider,
                        pb,
                        toolbar
                    )
                }
                // `id` still holds the last id tried, which is the missing one; for example, if
                // the recycler lookup returns null the message names resource 2131362330.
                binding ?: throw NullPointerException(
                    "Missing required view with ID: " + view.resources.getResourceName(id)
                )
            }
            // False when the launching intent lacks the extra.
            1 -> activity.intent.getBooleanExtra("fromSplash", false)
            else -> LanguageAdapter(DiffCallback<LanguageModel>(0)).apply {
                // The method reference binds to this activity instance, so the adapter keeps a
                // reference to it.
                onItemClick = activity::handleClickItem
            }
        }
    }
}
