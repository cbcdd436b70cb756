package com.example.newvoicechanger.Activities.TrimVoice.VideoTrimmer

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.slider.RangeSlider

/** The trim-video range slider: a two-thumb RangeSlider that keeps the trim screen's range listener. */
class CustomRangeSlider @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    RangeSlider(context, attrs) {

    var rangeChangeListener: Any? = null

    fun setOnRangeChangeListener(listener: Any?) {
        rangeChangeListener = listener
    }

    val startValue: Float get() = values[0]
    val endValue: Float get() = values[1]
}
