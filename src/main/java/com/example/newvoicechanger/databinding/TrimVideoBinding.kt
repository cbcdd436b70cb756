/*
 * Holds the views of the video trim screen as constructor properties and gives five of them a
 * second name. Each alias getter returns the same view object every time, so either name works and
 * no view is looked up again.
 */
package com.example.newvoicechanger.databinding

import android.widget.ImageView
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.media3.ui.PlayerView
import com.example.newvoicechanger.Activities.TrimVoice.VideoTrimmer.CustomRangeSlider
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.MaterialToolbar

/** View binding of R.layout.trim_video; built by app.trim.ActivityBindingProvider kind 0. */
class TrimVideoBinding(
    val root: ConstraintLayout,
    val appBarMain: AppBarLayout,
    val textView: AppCompatTextView,
    val thumbnail1: ImageView,
    val thumbnail2: ImageView,
    val thumbnail3: ImageView,
    val thumbnail4: ImageView,
    val thumbnail5: ImageView,
    val thumbnail6: ImageView,
    val thumbnail7: ImageView,
    val thumbnail8: ImageView,
    val slider: CustomRangeSlider,
    val seekBar: AppCompatSeekBar,
    val toolbar: MaterialToolbar,
    val trimPlayer: PlayerView
) {
    /**
     * These getters only forward to constructor properties. Renaming or removing one breaks
     * callers that use that name, but the view behind it does not change.
     */
    val appBarLayout: AppBarLayout get() = appBarMain
    val btnNext: AppCompatTextView get() = textView
    val videoTrimmer: CustomRangeSlider get() = slider
    val seekbar: AppCompatSeekBar get() = seekBar
    val exoplayerView: PlayerView get() = trimPlayer
}
