/*
 * Draws a horizontally scrolling strip of rounded amplitude bars. Each addAmplitude call scales
 * and caps the value, builds a vertically centered rectangle, tags it with the current color and
 * appends it. Then it scrolls so the newest bars stay on screen. draw paints every stored bar in
 * its own color.
 */
package com.ixleno.newvoicechanger.Utils

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.util.Log
import android.view.View
import palette.ColorListProvider

class WaveFormView
constructor(context: Context?, attrs: AttributeSet?) :
  View(context, attrs) {

  private val paint: Paint = Paint()
  private val amplitudes: ArrayList<Float> = arrayListOf()
  private val bars: ArrayList<Pair<RectF, String>> = arrayListOf()
  private val cornerRadius = 10f
  private val barWidth = 10f
  private val maxHeight = 350f
  private val barGap = 3f

  private var colorIndex: Int = 0
  // Screen width divided by the 13 px bar pitch, e.g. 1080 / 13 = 83 bars.
  val visibleBars = (this.resources.displayMetrics.widthPixels / (barWidth + barGap)).toInt()
  var currentColor = ""

  private val colorList: ArrayList<String> by lazy(ColorListProvider.INSTANCE)

  init {
    paint.color = Color.parseColor("#5E5CE5")
    paint.strokeWidth = 3f
  }

  fun addAmplitude(amplitude: Float) {

    // Integer division, then capped at 200; e.g. 7000 gives 100, so height 175 and y1 87.5.
    val scaled = amplitude.toInt() / 70
    val normalized = if (scaled > 200) 200f else scaled.toFloat()

    amplitudes.add(normalized)

    // Bar n starts at n * 13 px.
    var x1 = 0f + ((amplitudes.size - 1) * (barWidth + barGap))
    var x2 = x1 + barWidth

    val normalizedHeight = maxHeight * normalized / 200f
    val y1 = maxHeight / 2 - normalizedHeight / 2
    val y2 = y1 + normalizedHeight

    // A new random color is picked at the start of every group of bars
    colorIndex++
    if (colorIndex == 1) {
      currentColor = colorList.random()
    } else if (colorIndex == 6) {
      colorIndex = 0
    }

    bars.add(Pair(RectF(x1, y1, x2, y2), currentColor))

    if (bars.size > visibleBars) {
      // E.g. 100 bars, 83 visible: scrolls 17 * 13 = 221 px.
      scrollTo(((amplitudes.size - visibleBars) * (barWidth + barGap).toInt()), 0)
    } else {
      scrollTo(0, 0)
    }

    postInvalidate()
  }

  fun reset() {
    val tempList = amplitudes.clone() as ArrayList<Float>

    amplitudes.clear()
    amplitudes.removeAll(amplitudes)

    bars.clear()
    bars.removeAll(bars)

    // Restarting the count makes the next bar pick a fresh color.
    colorIndex = 0
    postInvalidate()
  }

  override fun draw(canvas: Canvas) {
    super.draw(canvas)

    Log.e("TAG", "Size: ${bars.size}")

    bars.forEach {
      paint.color = Color.parseColor(it.second)

      canvas.drawRoundRect(it.first, cornerRadius, cornerRadius, paint)
    }
  }
}
