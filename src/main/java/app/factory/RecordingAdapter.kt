/*
 * Binds recording files to rows in a RecyclerView, in one of two modes fixed at construction. In
 * compact mode a debounced row tap hands the item and its current position to callback. Otherwise
 * the play button and row clicks drive the shared PlaybackController through ItemClickListener and
 * ActionClickListener, and the selected row shows a seek bar fed by the controller's progress
 * callback. Row selection lives in each item's isSelected flag, which the listeners change before
 * rebinding the list; binding refreshes selectedPosition from it.
 */
package app.factory

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.media3.exoplayer.ExoPlayer
import androidx.recyclerview.widget.ListAdapter
import model.MediaItem2
import app.audio.PlaybackController
import app.databinding.ItemFileBinding
import app.util2.getActivityDrawable
import app.util2.hideView
import app.util2.setSafeClick
import app.util2.showView
import app.fonts.TypefaceHelper.Companion.findViewByIdRecursive
import com.example.newvoicechanger.R
import com.google.android.material.imageview.ShapeableImageView
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Items are diffed with DiffCallback(0); the FragmentActivity is exposed as activity for drawables
 * and for the listeners.
 */
class RecordingAdapter(
    activity: FragmentActivity,
    val callback: (MediaItem2, Int) -> Unit,
    val compactMode: Boolean
) : ListAdapter<MediaItem2, StickerTextViewHolder>(DiffCallback(0)) {

    val activity: Activity = activity

    var player: ExoPlayer? = null
    var isPlaying = false
    var isPaused = false
    var progressRunnable: Runnable? = null
    val mainHandler = Handler(Looper.getMainLooper())
    var selectedPosition = -1
    val progressHandler: Handler by lazy {
        Handler(Looper.getMainLooper())
    }
    /**
     * Both lazy values are created on first access; the ExoPlayer is built with the activity as
     * context.
     */
    val exoPlayer: ExoPlayer by lazy {
        ExoPlayer.Builder(activity).build()
    }

    /**
     * Every position gets its own view type, so a holder created for one position is never reused
     * for another.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    override fun onBindViewHolder(holder: StickerTextViewHolder, position: Int) {
        val item = getItem(position)
        val binding = holder.binding
        binding.totalDuration.text = item.duration
        val adapter = holder.adapter
        if (adapter.compactMode) {
            binding.ivPlay.scaleType = ImageView.ScaleType.CENTER_CROP
            // The pause icon is set in a coroutine on the main dispatcher, so it is applied after
            // this bind returns.
            CoroutineScope(Dispatchers.Main).launch {
                binding.ivPlay.setImageDrawable(adapter.activity.getActivityDrawable(R.drawable.ic_pause))
            }
            // Debounced click on the whole row
            binding.root.setSafeClick(1000L) {
                // bindingAdapterPosition is read at click time, so the callback gets the row's
                // current index even if items moved since binding.
                adapter.callback(item, holder.bindingAdapterPosition)
            }
        } else {
            // The play button toggles or switches playback (kind 0), while a tap anywhere else on
            // the row always switches to this item.
            binding.ivPlay.setOnClickListener(ItemClickListener(adapter, position, item, binding, 0))
            binding.root.setOnClickListener(ActionClickListener(adapter, item, position, 0))
            if (item.isSelected) {
                binding.tvFileSize.hideView()
                binding.extension.hideView()
                binding.seekBar.showView()
                binding.currentDuration.showView()
                binding.totalDuration.showView()
                // Recorded here so ItemClickListener can tell a click on the selected row, which
                // only toggles pause, from a click on another row.
                adapter.selectedPosition = position
                if (item.isPlaying) {
                    binding.ivPlay.setImageResource(R.drawable.ic_pause)
                } else {
                    binding.ivPlay.setImageResource(R.drawable.ic_play)
                }
                // Durations are divided by 1000 for the bar: a duration of 95000 gives max 95, and
                // a progress report of 42500 moves the bar to 42. With no player the max is 0.
                binding.seekBar.max = (PlaybackController.player?.duration ?: 0) / 1000
                binding.seekBar.progress = 0
                // These callbacks live on the shared controller, so each bind of a selected row
                // replaces them and only the most recently bound row receives updates.
                PlaybackController.onProgress = { progress ->
                    binding.seekBar.progress = progress / 1000
                }
                PlaybackController.onCompletion = {
                    binding.ivPlay.setImageDrawable(adapter.activity.getActivityDrawable(R.drawable.ic_pause))
                }
                binding.seekBar.setOnSeekBarChangeListener(SeekBarListener(0))
            } else {
                // Rows that aren't selected hide the seek bar and durations and show file size and
                // extension instead.
                binding.ivPlay.setImageDrawable(adapter.activity.getActivityDrawable(R.drawable.ic_pause))
                binding.seekBar.hideView()
                binding.currentDuration.hideView()
                binding.totalDuration.hideView()
                binding.tvFileSize.showView()
                binding.extension.showView()
            }
        }
        binding.tvFileName.isSelected = true
        binding.tvFileName.text = item.name
        binding.tvFileSize.text = item.size
        // The extension is the text after the last dot of the file name, so voice.mp3 shows .mp3
        // and a name with no dot shows a bare dot.
        binding.extension.text = ".".plus(File(item.filePath).extension)
        binding.ivMore.setOnClickListener(ItemOptionsListener(adapter, binding, item, holder, position))
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StickerTextViewHolder {
        val view = LayoutInflater
            .from(parent.context)
            .inflate(R.layout.item_file, parent, false)

        // Each required view is looked up in turn, with missingId naming the current one, so a
        // missing view aborts with a NullPointerException giving its resource name. seekLayout is
        // checked but not kept in the binding.
        var missingId = R.id.currentDuration
        val currentDuration = findViewByIdRecursive(R.id.currentDuration, view) as TextView?
        if (currentDuration != null) {
            missingId = R.id.extension
            val extension = findViewByIdRecursive(R.id.extension, view) as TextView?
            if (extension != null) {
                missingId = R.id.ivMore
                val ivMore = findViewByIdRecursive(R.id.ivMore, view) as AppCompatImageView?
                if (ivMore != null) {
                    missingId = R.id.seekBar
                    val seekBar = findViewByIdRecursive(R.id.seekBar, view) as AppCompatSeekBar?
                    if (seekBar != null) {
                        missingId = R.id.seekLayout
                        if (findViewByIdRecursive(R.id.seekLayout, view) as ConstraintLayout? != null) {
                            missingId = R.id.ivPlay
                            val ivPlay = findViewByIdRecursive(R.id.ivPlay, view) as ShapeableImageView?
                            if (ivPlay != null) {
                                missingId = R.id.totalDuration
                                val totalDuration = findViewByIdRecursive(R.id.totalDuration, view) as TextView?
                                if (totalDuration != null) {
                                    missingId = R.id.tvFileName
                                    val tvFileName = findViewByIdRecursive(R.id.tvFileName, view) as TextView?
                                    if (tvFileName != null) {
                                        missingId = R.id.tvFileSize
                                        val tvFileSize = findViewByIdRecursive(R.id.tvFileSize, view) as TextView?
                                        if (tvFileSize != null) {
                                            // The root must be a ConstraintLayout or this cast
                                            // throws.
                                            val b = ItemFileBinding(
                                                view as ConstraintLayout,
                                                currentDuration,
                                                extension,
                                                ivMore,
                                                seekBar,
                                                ivPlay,
                                                totalDuration,
                                                tvFileName,
                                                tvFileSize
                                            )
                                            return StickerTextViewHolder(this, b)
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(missingId)))
    }
}
