package app.audio

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Assumes three columns. With spacing 30, columns get left/right 0/20, 10/10, 20/0, so every gap
 * totals 30.
 */
class GridSpacingDecoration (private val spacing: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val position = parent.getChildAdapterPosition(view)
        val column = position % 3
        outRect.left = column * spacing / 3  // Spacing for the left edge
        outRect.right = spacing - (column + 1) * spacing / 3  // Spacing for the right edge

        if (position >= 3) {
            outRect.top = spacing  // Spacing for the top edge if not the first row
        }
    }
}
