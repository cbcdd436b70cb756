package app.databinding

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.constraintlayout.widget.ConstraintLayout
import com.example.newvoicechanger.R
import com.google.android.material.imageview.ShapeableImageView

/**
 * View binding of R.layout.item_file, one row of a file list. The import list (FilesAdapter) and the
 * saved-files list (RecordingAdapter) bind it with different view sets; the views one list does
 * not pass are taken from the row itself, and the options button is hidden in the import list.
 */
class ItemFileBinding(
    val root: ConstraintLayout,
    val checkBox: AppCompatImageView,
    val currentDuration: TextView,
    val extension: TextView,
    val ivMore: AppCompatImageView,
    val seekBar: AppCompatSeekBar,
    val ivPlay: ShapeableImageView,
    val totalDuration: TextView,
    val tvFileName: TextView,
    val tvFileSize: TextView
) {
    /** The import list's row. */
    constructor(
        root: ConstraintLayout, checkBox: AppCompatImageView, currentDuration: TextView, extension: TextView,
        seekBar: AppCompatSeekBar, thumbnail: ShapeableImageView, tvDuration: TextView, tvFileName: TextView,
        tvFileSize: TextView
    ) : this(
        root, checkBox, currentDuration, extension,
        root.findViewById<AppCompatImageView>(R.id.ivMore).also { it.visibility = View.GONE },
        seekBar, thumbnail, tvDuration, tvFileName, tvFileSize
    ) {
        root.findViewById<View>(R.id.ivPlay).visibility = View.GONE
        root.findViewById<View>(R.id.totalDuration).visibility = View.GONE
    }

    /** The saved-files row. */
    constructor(
        root: ConstraintLayout, currentDuration: TextView, extension: TextView, ivMore: AppCompatImageView,
        seekBar: AppCompatSeekBar, ivPlay: ShapeableImageView, totalDuration: TextView, tvFileName: TextView,
        tvFileSize: TextView
    ) : this(
        root, root.findViewById(R.id.checkBox), currentDuration, extension, ivMore, seekBar, ivPlay,
        totalDuration, tvFileName, tvFileSize
    ) {
        root.findViewById<View>(R.id.thumbnail).visibility = View.GONE
        root.findViewById<View>(R.id.tvDuration).visibility = View.GONE
    }

    val thumbnail: ShapeableImageView get() = ivPlay
    val playButton: ShapeableImageView get() = ivPlay
    val tvDuration: TextView get() = totalDuration
    val timeText: TextView get() = currentDuration
}
