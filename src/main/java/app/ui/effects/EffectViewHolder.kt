/*
 * Caches the sliders, texts, images and root layout of an effect row, each looked up once by id
 * when the holder is built.
 */
package app.ui.effects

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.example.newvoicechanger.R

class EffectViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val sliderPitch: AppCompatSeekBar = itemView.findViewById(R.id.sliderPitch)
    val sliderSpeed: AppCompatSeekBar = itemView.findViewById(R.id.sliderSpeed)
    val sliderVolume: AppCompatSeekBar = itemView.findViewById(R.id.sliderVolume)
    val titleView: AppCompatTextView = itemView.findViewById(R.id.tvTitle)
    val subtitleView: AppCompatTextView = itemView.findViewById(R.id.subtitle)

    init {
        val volumeValueView: AppCompatTextView = itemView.findViewById(R.id.tvVolumeValue)
    }

    /**
     * Properties initialize in declaration order, so these lookups run after the init block;
     * iconView reads ivDone and doneView reads ivState.
     */
    val iconView: AppCompatImageView = itemView.findViewById(R.id.ivDone)
    val doneView: AppCompatImageView = itemView.findViewById(R.id.ivState)
    val itemLayout: ConstraintLayout = itemView.findViewById(R.id.clRoot)
}
