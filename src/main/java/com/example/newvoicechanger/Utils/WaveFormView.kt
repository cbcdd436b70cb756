/*
 * Draws a scrolling bar graph of sound levels. addSample turns each level into a coloured rounded
 * rectangle, appends it, and scrolls the view so the newest bars stay on screen, while draw paints
 * every stored bar. clear empties the bars and restarts colour grouping. The colours must be
 * strings that Color.parseColor accepts.
 */
package com.example.newvoicechanger.Utils

import app.audio.ColorProvider
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.util.Log
import android.view.View

class WaveFormView : View {
    var paint: Paint
    var amplitudes: ArrayList<Float> = ArrayList()
    private val bars = ArrayList<Pair<RectF, String>>()
    private var barRadius = 10f
    private var barMargin = 3f
    private var maxHeight = 350f
    private var barWidth = 10f
    /**
     * Each bar takes 13px (10 width plus 3 margin), so a 1080px-wide screen fits 83 bars.
     */
    private var visibleBarCount = (resources.displayMetrics.widthPixels / (barWidth + barMargin)).toInt()
    var colorStep:Int = 0
    var currentColor = ""
    val colors = lazy(ColorProvider.colorList)
    private val colorsList
        get() = colors.value as ArrayList<String>

    constructor(
        context: Context?,
        attrs: AttributeSet?
    ) : super(context, attrs) {
        paint = Paint()
        paint.color = Color.parseColor("#5E5CE5")
        paint.strokeWidth = 3f
    }

    fun addSample(db: Float) {
        // The integer division truncates, so db 1400 gives 20 and db 69 gives 0; the result is
        // then capped at 200.
        var normalizedDb:Float = (db.toInt() / 70).toFloat()
        if (normalizedDb > 200)
            normalizedDb = 200f

        amplitudes.add(normalizedDb)
        val left = (amplitudes.size - 1) * (barWidth + barMargin)
        // Bar height is normalizedDb/200 of maxHeight, centred on 175, so level 20 gives a 35px
        // bar from 157.5 to 192.5.
        val top = (maxHeight / 2 - ((normalizedDb * maxHeight) / 200) / 2)
        val right = (left + barWidth)
        val bottom = (top + (normalizedDb * maxHeight) / 200)
        // A random colour is picked when the step reaches 1, and the count resets at 6, so each
        // colour covers six consecutive bars.
        colorStep++
        if (colorStep == 1){
            currentColor = colorsList.random()
        }
        else if (colorStep == 6){
            colorStep = 0
        }
        bars.add(Pair(RectF(left, top, right, bottom), currentColor))
        if (bars.size > visibleBarCount) {
            // The scroll offset is the overflow count times 13px: 90 bars with 83 visible scroll
            // by 91px.
            val scrollAmount = (amplitudes.size - visibleBarCount) * (barWidth + barMargin).toInt()
            scrollTo(scrollAmount, 0)
        } else{
            scrollTo(0, 0)
        }

        postInvalidate()
    }

    fun clear(){
        val snapshot = amplitudes.clone() as ArrayList<Float>
        amplitudes.clear()
        amplitudes.removeAll(amplitudes.toList())
        bars.clear()
        bars.removeAll(bars.toList())
        colorStep = 0
        postInvalidate()
    }

    override fun draw(canvas: Canvas) {
        super.draw(canvas)
        Log.e("TAG", "Size: ${bars.size}")
        for (bar in bars) {
            paint.color = Color.parseColor(bar.second as String)
            canvas.drawRoundRect(bar.first as RectF, barRadius, barRadius, paint)
        }
    }
}
