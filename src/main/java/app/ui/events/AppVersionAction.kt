/*
 * Runs one of five actions for the app-version screen, chosen by the index given at construction.
 * Index 0 inflates a layout and returns a binding that holds the root and six child views. Indexes
 * 1 to 3 start the main activity, share the app or show a rating dialog, and any other index
 * finishes the screen. Every branch except 0 returns Unit, so a caller that needs the binding must
 * use index 0 and cast the result.
 */
package app.ui.events

import android.content.Intent
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import app.bindings.AppVersionBinding
import app.ui.RatingDialog
import app.util2.shareApp
import app.fonts.TypefaceHelper
import com.example.newvoicechanger.Activities.MainScreen.MainActivity
import com.example.newvoicechanger.Activities.Setting.AppVersionScreen
import kotlin.jvm.internal.Lambda

/**
 * A zero-argument function object: the arity 0 passed to Lambda matches Function0, and invoke
 * depends only on the two fields.
 */
class AppVersionAction(
    val screen: AppVersionScreen,
    val index: Int
) : Lambda<Any>(0), Function0<Any> {
    /**
     * Dispatches on index. For example, index 2 calls shareApp on the screen and returns Unit,
     * while index 7 falls to the last branch and finishes the screen.
     */
    override fun invoke(): Any {
        when (index) {
            0 -> {
                // Inflates the layout and binds its views; a missing view fails with its resource name
                val view = screen.layoutInflater.inflate(2131558429, null, false)
                // id always holds the ID of the lookup being tried, so when a lookup returns null
                // the exception below names that view. For example, if the first text view is
                // missing, id is 2131363016 at the throw.
                var id = 2131361901
                // Some lookups only confirm that a view exists and keep nothing. Only the image
                // view, three linear layouts, two text views and the root go into the binding.
                if ((TypefaceHelper.findViewByIdRecursive(2131361901, view) as AppCompatImageView?) != null) {
                    id = 2131362017
                    val imageView = TypefaceHelper.findViewByIdRecursive(2131362017, view) as AppCompatImageView?
                    if (imageView != null) {
                        id = 2131362028
                        if ((TypefaceHelper.findViewByIdRecursive(2131362028, view) as LinearLayout?) != null) {
                            id = 2131362227
                            val layout = TypefaceHelper.findViewByIdRecursive(2131362227, view) as LinearLayout?
                            if (layout != null) {
                                // The root is cast only after the first four lookups succeed. A
                                // root of another type would throw ClassCastException rather than
                                // the missing-view exception.
                                val root = view as ConstraintLayout
                                id = 2131362631
                                if ((TypefaceHelper.findViewByIdRecursive(2131362631, view) as TextView?) != null) {
                                    id = 2131362751
                                    val secondLayout = TypefaceHelper.findViewByIdRecursive(2131362751, view) as LinearLayout?
                                    if (secondLayout != null) {
                                        id = 2131362822
                                        val thirdLayout = TypefaceHelper.findViewByIdRecursive(2131362822, view) as LinearLayout?
                                        if (thirdLayout != null) {
                                            id = 2131362943
                                            if ((TypefaceHelper.findViewByIdRecursive(2131362943, view) as ConstraintLayout?) != null) {
                                                id = 2131363016
                                                val firstText = TypefaceHelper.findViewByIdRecursive(2131363016, view) as TextView?
                                                if (firstText != null) {
                                                    id = 2131363020
                                                    val secondText = TypefaceHelper.findViewByIdRecursive(2131363020, view) as TextView?
                                                    if (secondText != null) {
                                                        id = 2131363021
                                                        if ((TypefaceHelper.findViewByIdRecursive(2131363021, view) as LinearLayout?) != null) {
                                                            return AppVersionBinding(root, imageView, layout, secondLayout,
                                                                thirdLayout, firstText, secondText)
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // Reached only when a lookup returned null. getResourceName turns the stored ID
                // into its resource name for the message.
                val resourceName = view.resources.getResourceName(id)
                throw NullPointerException("Missing required view with ID: " + resourceName)
            }
            1 -> {
                // Opens the main activity with an empty extras bundle, and this branch does not
                // finish the current screen.
                val intent = Intent(screen, MainActivity::class.java)
                intent.putExtras(Bundle())
                screen.startActivity(intent)
                return kotlin.Unit
            }
            2 -> {
                screen.shareApp()
                return kotlin.Unit
            }
            3 -> {
                RatingDialog(screen).show()
                return kotlin.Unit
            }
            else -> {
                // Covers every index other than 0 to 3, not only 4.
                screen.finish()
                return kotlin.Unit
            }
        }
    }
}
