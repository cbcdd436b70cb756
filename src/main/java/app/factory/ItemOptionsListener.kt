/*
 * Opens the per-row options popup for a recording. Outside compact mode the click first resumes
 * playback and shows the pause icon. It then inflates the options layout and requires its rename,
 * delete, details and share views. It places the popup relative to the clicked view and wires each
 * option to its handler, which receives the adapter, item and popup so it can dismiss the popup.
 */
package app.factory

import android.util.Size
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import androidx.cardview.widget.CardView
import model.MediaItem2
import app.audio.PlaybackController
import app.databinding.ItemFileBinding
import app.util2.getActivityDrawable
import app.fonts.TypefaceHelper.Companion.findViewByIdRecursive
import com.example.newvoicechanger.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

class ItemOptionsListener(
    private val adapter: RecordingAdapter,
    private val binding: ItemFileBinding,
    private val item: MediaItem2,
    private val holder: StickerTextViewHolder,
    private val position: Int
): View.OnClickListener {

    override fun onClick(view: View?) {
        if (!adapter.compactMode){
            binding.ivPlay.setImageDrawable(adapter.activity.getActivityDrawable(R.drawable.ic_pause))
            item.isPlaying = true
            PlaybackController.play()
        }
        // The anchor must be non-null; a null view throws here before anything is inflated.
        val anchor = view!!

        val btd = holder.adapter

        val popupView = LayoutInflater.from(btd.activity)
            .inflate(R.layout.dialog_add_file, null, false)
        // missingId always holds the ID currently being looked up, so when a lookup returns null
        // the exception below names exactly that view.
        var missingId = R.id.btnRename
        val renameView = findViewByIdRecursive(R.id.btnRename, popupView) as TextView?
        if (renameView != null) {
            missingId = R.id.delete
            val deleteView = findViewByIdRecursive(R.id.delete, popupView) as TextView?
            if (deleteView != null) {
                missingId = R.id.details
                val detailsView = findViewByIdRecursive(R.id.details, popupView) as TextView?
                if (detailsView != null) {
                    missingId = R.id.share
                    val shareView = findViewByIdRecursive(R.id.share, popupView) as TextView?
                    if (shareView != null) {
                        val pw = PopupWindow(
                            popupView as CardView,
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            true
                        )
                        pw.isFocusable = true
                        pw.setBackgroundDrawable(null)
                        pw.elevation = 5.0f

                        //get view location
                        val location = IntArray(2)
                        // Fills location with the anchor's on-screen x and y, which are combined
                        // with the measured popup size for placement.
                        anchor.getLocationOnScreen(location)

                        //get width and height of popup
                        pw.contentView.measure(
                            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                        )
                        // The content is measured with UNSPECIFIED specs, so measuredWidth and
                        // measuredHeight give the popup's natural size before it is shown.
                        val popupSize = Size(
                            pw.contentView.measuredWidth,
                            pw.contentView.measuredHeight
                        )
                        try {
                            // x centres the popup over the anchor and then moves it 420 pixels
                            // left; y puts the popup's bottom at the anchor's top. With the anchor
                            // at x 900 and width 48 and the popup 300 wide, x is 900 - 126 - 420 =
                            // 354.
                            pw.showAtLocation(
                                anchor,
                                Gravity.TOP or Gravity.START,
                                (location[0] - ((popupSize.width - anchor.width) / 2) - 420),
                                (location[1] - popupSize.height)
                            )
                        } catch (e: java.lang.Exception) {
                            e.printStackTrace()
                        }
                        pw.showAsDropDown(anchor, 0, 0)

                        renameView.isSelected = true

                        // Delete starts a DeleteItemLauncher on a main-thread scope with the row
                        // position and closes the popup at once, without waiting for it.
                        deleteView.setOnClickListener { DeleteItemLauncher(CoroutineScope(Dispatchers.Main), item, btd, position).start(); pw.dismiss() }
                        // Share and rename both use MenuActionListener; the argument order, with
                        // item before or after the popup, selects which constructor handles the
                        // click.
                        shareView.setOnClickListener(MenuActionListener(btd, item, pw))
                        detailsView.setOnClickListener(MenuItemListener(pw, btd, item, holder))
                        renameView.setOnClickListener(MenuActionListener(btd, pw, item))
                        return
                    }
                }
            }
        }
        throw NullPointerException("Missing required view with ID: ".plus(popupView.resources.getResourceName(missingId)))
    }
}
