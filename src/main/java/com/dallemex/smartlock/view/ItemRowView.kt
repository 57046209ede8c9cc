package com.dallemex.smartlock.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

/**
 * A row of equal-width items drawn in code (the tabs, the bottom bar). A tap reports the item's
 * index to onTap; the active item changes only through setActiveItem, which reports nothing.
 */
abstract class ItemRowView(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    protected var activeIndex = 0

    /** Each item's rect, left to right. */
    protected abstract fun itemRects(): List<RectF>

    protected abstract fun onTap(index: Int)

    fun setActiveItem(index: Int) {
        activeIndex = index
        invalidate()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        val rects = itemRects()
        val itemWidth = w.toFloat() / rects.size
        rects.forEachIndexed { index, rect ->
            rect.set(index * itemWidth, 0f, (index + 1) * itemWidth, h.toFloat())
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_UP) {
            val index = itemRects().indexOfFirst { it.contains(event.x, event.y) }
            if (index >= 0) {
                onTap(index)
            }
        }
        return true
    }
}
