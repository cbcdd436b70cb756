/*
 * Draws a translucent window between two pixel handles and drags the handle nearer the touch.
 * Every move clamps the handles through computeWindowBounds, redraws, and reports fractions.
 * Handles at -1 mean not yet placed.
 */
package com.example.newvoicechanger.Activities.TrimVoice.AudioTrimmer.slidingwindow

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

/**
 * The selection window over the audio trimmer: two handles that the user drags. Positions are
 * reported to [listener] as fractions (0..1) of the view width.
 */
class SlidingWindowView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    View(context, attrs) {

    interface WindowListener {
        fun onWindowMoved(start: Float, end: Float)
    }

    var listener: WindowListener? = null
    /**
     * These touch fields are written on down and move events but are not read anywhere in this
     * class.
     */
    var firstTouchX = -1f
    var lastTouchX = -1f
    var leftHandleX = -1f
    var rightHandleX = -1f
    var windowCenterX = -1f
    var scrollOffset = -1f
    var touchedHandle = 0
    var pointerCount = 0
    var touchDownTime = 0L
    var windowReset = false
    /**
     * When false, onTouchEvent returns false, so the touch goes to views below.
     */
    private var touchable = true
    private var firstTime = true
    private var extraDragSpace = 0f
    private val windowPaint = Paint().apply { color = Color.argb(80, 81, 134, 255) }
    private val handlePaint = Paint().apply { color = Color.rgb(255, 138, 61) }

    fun setClickableAndTouchable(enabled: Boolean) {
        touchable = enabled
        isClickable = enabled
    }

    fun setFirstTime(first: Boolean) {
        firstTime = first
    }

    fun setExtraDragSpace(space: Float) {
        extraDragSpace = space
    }

    /** Handles at -1 are reset to the whole width; returns the window as fractions of the width. */
    fun computeWindowBounds(left: Float, right: Float): FloatArray {
        val w = width.toFloat()
        // Before layout the width is 0, so the whole range is returned and the handles are left
        // unset.
        if (w <= 0f) return floatArrayOf(0f, 1f)
        leftHandleX = if (left < 0f) 0f else left.coerceIn(0f, w)
        // The right handle is clamped to at least the left one, so the window never inverts. For
        // example, at width 1000, left -1 and right 600 give 0..600, reported as [0, 0.6].
        rightHandleX = if (right < 0f) w else right.coerceIn(leftHandleX, w)
        windowCenterX = (leftHandleX + rightHandleX) / 2f
        return floatArrayOf(leftHandleX / w, rightHandleX / w)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // On the first draw both handles are unplaced, so the window covers the full width.
        if (leftHandleX < 0f || rightHandleX < 0f) computeWindowBounds(-1f, -1f)
        canvas.drawRect(leftHandleX, 0f, rightHandleX, height.toFloat(), windowPaint)
        canvas.drawRect(leftHandleX, 0f, leftHandleX + 8f, height.toFloat(), handlePaint)
        canvas.drawRect(rightHandleX - 8f, 0f, rightHandleX, height.toFloat(), handlePaint)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!touchable) return false
        val x = event.x
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                firstTouchX = x
                touchDownTime = event.eventTime
                pointerCount = event.pointerCount
                // 1 = left handle, 2 = right handle, whichever is nearer
                touchedHandle = if (Math.abs(x - leftHandleX) <= Math.abs(x - rightHandleX)) 1 else 2
            }
            MotionEvent.ACTION_MOVE -> {
                lastTouchX = x
                // The dragged handle cannot cross the other one. Dragging the left handle to 700
                // while the right is at 600 gives an empty window at 600.
                val bounds = if (touchedHandle == 1) computeWindowBounds(Math.min(x, rightHandleX), rightHandleX)
                else computeWindowBounds(leftHandleX, Math.max(x, leftHandleX))
                listener?.onWindowMoved(bounds[0], bounds[1])
                invalidate()
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                touchedHandle = 0
                firstTime = false
            }
        }
        // Returning true keeps the whole gesture coming to this view.
        return true
    }
}
