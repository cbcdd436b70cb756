/*
 * Builds one of two objects for the stickers activity on demand, chosen by kind. Kind 0 returns a
 * StickerTextAdapter with a handler built from the activity and the name and signature of its
 * clickItem method. Any other kind inflates the screen layout without a parent and gathers its
 * root and five child views into a StickersVoiceBinding. The lookups are nested, so the first view
 * not found stops the search and fails the call.
 */
package app.stickers

import android.widget.FrameLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.example.newvoicechanger.Activities.StickersVoice.StickersVoiceActivity
import com.example.newvoicechanger.R
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.MaterialToolbar

import app.binding.StickersVoiceBinding
import app.fonts.TypefaceHelper
import app.savedfiles.ActionHandler
import app.stickers2.StickerTextAdapter

// Creates either the stickers adapter (kind 0) or the screen's view binding.
class StickersVoiceInitializer(val activity: StickersVoiceActivity, val kind: Int) : () -> Any {

    override fun invoke(): Any {
        when (kind) {
            0 -> {
                val stickersVoiceActivity = activity
                val clickItem = ActionHandler(
                    2, stickersVoiceActivity, StickersVoiceActivity::class.java, "clickItem",
                    "clickItem(Lcom/example/newvoicechanger/Activities/StickersVoice/Model/ModelStickers;I)V",
                    0, 2
                )
                return StickerTextAdapter(stickersVoiceActivity, clickItem)
            }
            else -> {
                // A null parent with attachToRoot false returns the layout's own root, detached,
                // which is cast to ConstraintLayout further down.
                val inflate = activity.layoutInflater.inflate(2131558453, null, false)
                // id always holds the ID currently being looked up, so the error below names the
                // first missing view. For example, if the back button is absent, id is
                // R.id.backBtn when the search stops.
                var id = R.id.appbar
                val appBarLayout = TypefaceHelper.findViewByIdRecursive(R.id.appbar, inflate) as AppBarLayout?
                if (appBarLayout != null) {
                    id = R.id.backBtn
                    val backButton = TypefaceHelper.findViewByIdRecursive(R.id.backBtn, inflate) as AppCompatImageView?
                    if (backButton != null) {
                        id = 2131362195
                        val adsLayout = TypefaceHelper.findViewByIdRecursive(2131362195, inflate) as FrameLayout?
                        if (adsLayout != null) {
                            val root = inflate as ConstraintLayout
                            id = R.id.recyclerview
                            val recyclerView = TypefaceHelper.findViewByIdRecursive(R.id.recyclerview, inflate) as RecyclerView?
                            if (recyclerView != null) {
                                id = R.id.toolbar
                                val materialToolbar = TypefaceHelper.findViewByIdRecursive(R.id.toolbar, inflate) as MaterialToolbar?
                                if (materialToolbar != null) {
                                    return StickersVoiceBinding(root, appBarLayout, backButton, adsLayout, recyclerView, materialToolbar)
                                }
                            }
                        }
                    }
                }
                val message = "Missing required view with ID: " + inflate.resources.getResourceName(id)
                // A missing view ends in NullPointerException rather than a partly filled binding.
                throw NullPointerException(message)
            }
        }
    }
}
