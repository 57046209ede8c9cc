/*
 * Draws a vertical line through the middle of a fixed-width view, with a ring-outlined dot at its
 * centre, and setType picks the ring color from an integer code. The dot is filled first and the
 * ring is stroked over the same radius, so the ring sits on the dot's edge.
 */
package com.dallemex.smartlock.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import app.ui.util.UiHelper

class LogIndicatorView : View {

    private val lineWidth = 3f
    private val lineColor = Color.parseColor("#444444")

    private val ringWidth = 6f
    private val activeColor = Color.parseColor("#0cb58b")

    private val linePaint = UiHelper.createPaint(true).apply {
        style = Paint.Style.STROKE
        color = lineColor
        strokeWidth = lineWidth
    }
    private val ringPaint = UiHelper.createPaint(true).apply {
        style = Paint.Style.STROKE
        color = activeColor
        strokeWidth = ringWidth
    }
    private val dotPaint = UiHelper.createPaint(true).apply {
        style = Paint.Style.FILL
        color = Color.WHITE
    }

    private val drawRect = RectF()

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Fixes the width at 62 px, which puts the centre at x = 31; with radius 25 and a 6 px
        // ring, the stroke reaches 28 px from the centre and still fits.
        setMeasuredDimension(62, heightMeasureSpec)
        invalidate()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Covers the whole view, so its centre is the view centre that both circles use.
        drawRect.set(0f, 0f, width.toFloat(), height.toFloat())
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.drawLine(width / 2f, 0f, width / 2f, height.toFloat(), linePaint)
        canvas.drawCircle(drawRect.centerX(), drawRect.centerY(), 25f, dotPaint)
        canvas.drawCircle(drawRect.centerX(), drawRect.centerY(), 25f, ringPaint)
    }

    fun setType(type: Int) {
        // Code 1 gives the active color, 0 gives the alternate one, and any other code gives a
        // third color.
        ringPaint.color = when(type) {
            1 -> activeColor
            0 -> Color.parseColor("#f44336")
            else -> Color.parseColor("#000000")
        }
        invalidate()
    }
}
