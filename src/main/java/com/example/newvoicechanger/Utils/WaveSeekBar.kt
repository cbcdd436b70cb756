/*
 * Replaces a seek bar's look with a row of vertical bars in a repeating 50%, 65%, 80% height
 * pattern. Bars up to just past the progress point use the progress colour, and the rest use a
 * paler one. The init blocks tint the stock progress drawable and thumb with transparent SRC_IN
 * filters and turn clicking and focus off. As a result, super.onDraw adds nothing visible unless
 * setThumbDrawable supplies a new thumb. The background rectangle stays transparent until
 * setSeekBarBackgroundColor sets a colour.
 */
package com.example.newvoicechanger.Utils

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.Drawable
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatSeekBar

import com.example.newvoicechanger.R

import androidx.core.content.res.ResourcesCompat

class WaveSeekBar(context: Context, attrs: AttributeSet?) : AppCompatSeekBar(context, attrs) {
    private val backgroundPaint: Paint = Paint().apply {
        color = 0
    }

    private val progressPaint: Paint = Paint().apply {
        color = Color.parseColor("#B362F4")
        strokeWidth = 5f
        strokeCap = Paint.Cap.ROUND
    }

    init {
        ResourcesCompat.getDrawable(context.resources, R.drawable.seekthumb, null)
    }

    private val paint: Paint = Paint().apply {
        color = Color.parseColor("#E5CDF9")
        strokeWidth = 5f
        strokeCap = Paint.Cap.ROUND
    }

    override fun onDraw(canvas: Canvas) {
        var barHeight: Double
        canvas.drawRect(
            0f,
            10f,
            width.toFloat(),
            height.toFloat() - 10,
            backgroundPaint
        )
        // Each bar takes a 5px stroke plus 10px spacing, so a 300px-wide view shows 20 bars; this
        // is recomputed on every draw.
        barCount = (width / (barSpacing + progressPaint.strokeWidth)).toInt()

        // Progress 50 of max 100 on a 300px width gives 150px.
        val progressWidth = (width * 1f / max) * progress

        wavePhase = 1

        for (i in 0 until barCount) {
            val x = paddingLeft + i * (progressPaint.strokeWidth + barSpacing)

            // The phase cycles 1 -> 2 -> 3 and starts at 1 on every draw
            when (wavePhase) {
                1 -> {
                    barHeight = height.toDouble() * 0.5
                    wavePhase++
                }

                2 -> {
                    barHeight = height.toDouble() * 0.65
                    wavePhase++
                }

                3 -> {
                    barHeight = height.toDouble() * 0.80
                    wavePhase = 1
                }

                else -> {
                    barHeight = height.toDouble() * 0.80
                }
            }


            val startY = ((height - barHeight) / 2).toFloat()
            val endY = startY + barHeight


            // The 20px allowance colours bars slightly past the exact progress point; x includes
            // paddingLeft, while progressWidth does not.
            if (x <= progressWidth + 20) {

                canvas.drawLine(x + 0f, startY, x + 0f, endY.toFloat(), progressPaint)
            } else {

                canvas.drawLine(x + 0f, startY, x + 0f, endY.toFloat(), paint)
            }
        }


        // This is called last so the seek bar's own drawing lands on top of the bars.
        super.onDraw(canvas)
    }

    fun setSeekBarBackgroundColor(color: Int) {
        backgroundPaint.color = color
        invalidate()
    }

    fun setThumbDrawable(drawable: Drawable) {
        // The bounds are computed from the current size, so if this is called before layout, width
        // and height are still 0.
        drawable.setBounds(
            paddingLeft, height / 2 - drawable.intrinsicHeight / 2,
            width - paddingRight, height / 2 + drawable.intrinsicHeight / 2
        )
        thumb = drawable
        invalidate()
    }

    init {
        isClickable = false
        isFocusable = false
        isFocusableInTouchMode = false
        minimumHeight = resources.getDimensionPixelSize(R.dimen.__picker_dimen_cropview_min)
        progressDrawable.setColorFilter(PorterDuffColorFilter(0, PorterDuff.Mode.SRC_IN))
        thumb.setColorFilter(PorterDuffColorFilter(0, PorterDuff.Mode.SRC_IN))
    }

    var barCount = 30
    private val barSpacing = 10
    private var wavePhase = 1
}
