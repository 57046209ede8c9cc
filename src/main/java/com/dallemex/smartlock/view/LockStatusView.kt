/*
 * Draws a filled background disc with an open ring arc on top, and setStatus switches the arc's
 * stroke color between two values. onSizeChanged computes the arc bounds that onDraw reads, so
 * drawing depends on a size change having happened first.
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

class LockStatusView : View {

    private val strokeWidth = 8f
    private val arcColor = Color.parseColor("#0cb58b")

    private val arcPaint = UiHelper.createPaint(true).apply {
        style = Paint.Style.STROKE
        color = arcColor
        strokeWidth = this@LockStatusView.strokeWidth
        strokeCap = Paint.Cap.ROUND
    }
    private val backgroundPaint = UiHelper.createPaint(true).apply {
        style = Paint.Style.FILL
        color = Color.WHITE
    }

    private val arcRect = RectF()

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Passes the width spec for both dimensions, so the height follows the width and the view
        // comes out square.
        setMeasuredDimension(widthMeasureSpec, widthMeasureSpec)
        invalidate()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Insets the bounds by the stroke width so the stroke, which is centred on the path, stays
        // inside the view; a 200 px square gives bounds from 8 to 192.
        arcRect.set(strokeWidth, strokeWidth, width - strokeWidth, height - strokeWidth)
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.drawCircle(arcRect.centerX(), arcRect.centerY(), width / 2f, backgroundPaint)
        // Angles run clockwise from three o'clock, so a start of 320° with a sweep of 310° ends at
        // 270°, leaving a 50° gap at the upper right.
        canvas.drawArc(arcRect, 320f, 310f, false, arcPaint)
    }

    fun setStatus(status: Boolean) {
        arcPaint.color = if(status) arcColor else Color.parseColor("#f44336")
        invalidate()
    }
}
