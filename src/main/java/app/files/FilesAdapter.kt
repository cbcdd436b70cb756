/*
 * Binds MediaItem2 entries to rows inflated from item_file. A selected row gets a check mark and a
 * highlighted background, and an active row gets a seek bar, duration labels and a play or pause
 * icon. Binding the active row also hands its views to the shared PlaybackController callbacks and
 * sets the click and seek listeners. Every row view is looked up by id when a holder is created,
 * and creation fails with an exception naming the first view that is absent.
 */
package app.files

import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.ListAdapter
import app.audio.PlaybackController
import app.databinding.ItemFileBinding
import app.factory.CallbackLambda
import app.factory.DiffCallback
import app.factory.ItemClickListener
import app.factory.ProgressCallback
import app.factory.SeekBarListener
import model.MediaItem2
import prefs.BooleanPreference
import app.savedfiles.ActionHandler
import analytics.Analytics
import app.util2.getDrawableFromRes
import app.util2.hideView
import app.util2.showView
import app.fonts.TypefaceHelper.Companion.findViewByIdRecursive
import com.example.newvoicechanger.R
import com.google.android.material.imageview.ShapeableImageView
import java.io.File

/**
 * Holders keep a reference back to this adapter, and binding reads the selection, dark mode and
 * context through holder.adapter rather than through this.
 */
class FilesAdapter(activity: FragmentActivity, val listener: ActionHandler) :
    ListAdapter<MediaItem2, FileViewHolder>(DiffCallback(8)) {

    var previousPosition = -1
    /**
     * Index of the selected row, or -1 when none is selected; only the row whose position equals
     * it shows the check mark.
     */
    var selectedPosition = -1
    val context: Context = activity
    val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Returns mainHandler itself, so both names give the same Handler.
     */
    val uiHandler: Handler get() = mainHandler
    /**
     * Holds the position of the last bound row whose item is active, and stays -1 until such a row
     * is bound; binding writes it but never clears it.
     */
    var playingPosition = -1
    /**
     * Backed by a Boolean preference stored under DARK_MODE, false when unset; it picks the text
     * colors during binding.
     */
    val darkMode by BooleanPreference(Analytics.getPreferences(), "DARK_MODE", false)

    /**
     * Each position is its own view type, so RecyclerView only reuses a holder for the position it
     * was created for; onCreateViewHolder ignores the type.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    override fun onBindViewHolder(holder: FileViewHolder, position: Int) {
        // The !! turns a null item into a NullPointerException instead of binding an empty row.
        val item = getItem(position)!!
        val binding = holder.binding
        val context = holder.adapter.context
        binding.thumbnail.scaleType = ImageView.ScaleType.CENTER_CROP
        // Check if this item is selected
        val mediaItem = holder.binding
        // A selected row gets a fixed light background, with black2 text in dark mode and
        // color_ink text otherwise.
        if (holder.adapter.selectedPosition == position) {
            binding.checkBox.showView()
            mediaItem.root.setBackgroundColor(Color.parseColor("#F6F6F7"))
            if (holder.adapter.darkMode) {
                mediaItem.tvFileName.setTextColor(context.resources.getColor(R.color.black2, null))
                mediaItem.tvFileSize.setTextColor(context.resources.getColor(R.color.black2, null))
                mediaItem.extension.setTextColor(context.resources.getColor(R.color.black2, null))
                mediaItem.currentDuration.setTextColor(context.resources.getColor(R.color.black2, null))
                mediaItem.tvDuration.setTextColor(context.resources.getColor(R.color.black2, null))
            } else {
                mediaItem.tvFileName.setTextColor(context.resources.getColor(R.color.color_ink, null))
                mediaItem.tvFileSize.setTextColor(context.resources.getColor(R.color.color_ink, null))
                mediaItem.extension.setTextColor(context.resources.getColor(R.color.color_ink, null))
                mediaItem.currentDuration.setTextColor(context.resources.getColor(R.color.color_ink, null))
                mediaItem.tvDuration.setTextColor(context.resources.getColor(R.color.color_ink, null))
            }
        } else {
            // Hide the check mark and reset the background for non-selected items
            mediaItem.checkBox.visibility = View.INVISIBLE
            // The background is reset here; in dark mode the text colors are reset as well.
            mediaItem.root.setBackgroundColor(context.resources.getColor(R.color.black2, null))
            if (holder.adapter.darkMode) {
                mediaItem.tvFileName.setTextColor(Color.WHITE)
                mediaItem.tvFileSize.setTextColor(Color.WHITE)
                mediaItem.extension.setTextColor(Color.WHITE)
                mediaItem.currentDuration.setTextColor(Color.WHITE)
                mediaItem.tvDuration.setTextColor(Color.WHITE)
            }
        }
        val thumbnail = item.path
        binding.tvDuration.text = item.duration
        binding.thumbnail.setOnClickListener(ItemClickListener(holder.adapter, position, item, binding, 2))
        // An active item swaps the size and extension labels for the seek bar and both duration
        // labels, and records its position in playingPosition.
        if (item.isActive) {
            binding.tvFileSize.hideView()
            binding.extension.hideView()
            binding.seekBar.showView()
            binding.currentDuration.showView()
            binding.tvDuration.showView()
            holder.adapter.playingPosition = position
            if (item.isPlaying) {
                binding.thumbnail.setImageResource(R.drawable.pause_icon)
            } else {
                binding.thumbnail.setImageResource(R.drawable.play_icon)
            }

            val seekBar = binding.seekBar
            // The max is the player's duration divided by 1000, so 65000 gives 65; with no player
            // it is 0. Progress restarts at 0 on every bind.
            seekBar.max = (PlaybackController.player?.duration ?: 0) / 1000
            seekBar.progress = 0

            //Handle play/pause states with callbacks
            PlaybackController.prepareCallback = CallbackLambda(binding, holder.adapter, item, 3)
            // PlaybackController keeps one prepare callback and one seek callback, so the last
            // active row to be bound replaces any earlier row's callbacks with ones that hold this
            // binding.
            PlaybackController.seekCallback = ProgressCallback(holder.adapter, binding, 1)

            // Set up SeekBar listeners
            seekBar.setOnSeekBarChangeListener(SeekBarListener(5))

        } else {
            // An inactive row always goes back to the play icon and hides the playback views,
            // undoing what an earlier active bind showed.
            binding.thumbnail.setImageDrawable(context.getDrawableFromRes(R.drawable.play_icon))
            binding.seekBar.hideView()
            binding.currentDuration.hideView()
            binding.tvDuration.hideView()
            binding.tvFileSize.showView()
            binding.extension.showView()
        }
        // Selecting the name view lets a marquee run when the layout sets marquee ellipsizing.
        binding.tvFileName.isSelected = true
        // For /music/song.mp3 the name shows song.mp3 and the extension label shows .mp3; a path
        // with no extension shows only a dot.
        binding.tvFileName.text = File(thumbnail).name
        binding.tvFileSize.text = item.fileSize
        binding.extension.text = ".${File(thumbnail).extension}"
        // The thumbnail and the row each get an ItemClickListener for this position and item: the
        // thumbnail's is built with the binding and 2, the row's with the holder and 3.
        binding.root.setOnClickListener(ItemClickListener(holder.adapter, position, holder, item, 3))
        Log.e("TAG", "onBindViewHolder: position----------->" + "$position ")
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FileViewHolder {
        // Passing false leaves attaching to RecyclerView, and parent supplies only the layout
        // params.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_file, parent, false)
        // Look up every child view, remembering the first id that is missing
        var missingId = R.id.checkBox
        // missingId is advanced just before each lookup, so when a lookup returns null, return@run
        // leaves the block with missingId naming that view and the throw below reports it. The
        // seekBarLayout lookup is only checked for presence and is not kept.
        run {
            val checkBox = findViewByIdRecursive(R.id.checkBox, view) as AppCompatImageView? ?: return@run
            missingId = R.id.currentDuration
            val currentDuration = findViewByIdRecursive(R.id.currentDuration, view) as TextView? ?: return@run
            missingId = R.id.extension
            val extension = findViewByIdRecursive(R.id.extension, view) as TextView? ?: return@run
            missingId = R.id.seekBar
            val seekBar = findViewByIdRecursive(R.id.seekBar, view) as AppCompatSeekBar? ?: return@run
            missingId = R.id.seekBarLayout
            findViewByIdRecursive(R.id.seekBarLayout, view) as ConstraintLayout? ?: return@run
            missingId = R.id.thumbnail
            val thumbnail = findViewByIdRecursive(R.id.thumbnail, view) as ShapeableImageView? ?: return@run
            missingId = R.id.tvDuration
            val tvDuration = findViewByIdRecursive(R.id.tvDuration, view) as TextView? ?: return@run
            missingId = R.id.tvFileName
            val tvFileName = findViewByIdRecursive(R.id.tvFileName, view) as TextView? ?: return@run
            missingId = R.id.tvFileSize
            val tvFileSize = findViewByIdRecursive(R.id.tvFileSize, view) as TextView? ?: return@run
            // The inflated root must itself be a ConstraintLayout, or this cast throws.
            val binding = ItemFileBinding(
                view as ConstraintLayout, checkBox, currentDuration, extension, seekBar, thumbnail,
                tvDuration, tvFileName, tvFileSize
            )
            // Returning here leaves onCreateViewHolder, so the throw is reached only when a view
            // is missing.
            return FileViewHolder(this, binding)
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }
}
