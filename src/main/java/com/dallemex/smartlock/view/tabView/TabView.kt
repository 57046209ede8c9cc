/*
 * Draws the two tabs on top of ItemRowView, which lays out each TabItem's rect across the width in
 * onSizeChanged and turns taps into indexes. Here onDraw fills the active tab's rect as a rounded
 * shape and writes every title centred in its rect.
 */
package com.dallemex.smartlock.view.tabView

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.util.TypedValue
import app.tabs.TabItem
import app.ui.util.UiHelper
import com.dallemex.smartlock.R
import com.dallemex.smartlock.view.ItemRowView

/**
 * Two tabs side by side: 0 smart locks, 1 single locks. A tap reports the tab's index; the active
 * tab changes only through setActiveItem, which does not call the listener back.
 */
class TabView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ItemRowView(context, attrs) {

    /**
     * List order is the index passed to onItemSelected and compared with activeIndex.
     */
    private val items = listOf(
        TabItem(context.getString(R.string.tab_smart_locks)),
        TabItem(context.getString(R.string.tab_single_locks))
    )

    /**
     * Defaults to a no-op, so taps before setOnItemSelected are dropped.
     */
    private var onItemSelected: (Int) -> Unit = {}

    private val activePaint = UiHelper.createPaint(true).apply {
        style = Paint.Style.FILL
        color = Color.parseColor("#0cb58b")
    }
    private val textPaint = UiHelper.createPaint(true).apply {
        textAlign = Paint.Align.CENTER
        // 14sp converted to pixels for the current display.
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14f, resources.displayMetrics)
    }

    fun setOnItemSelected(listener: (Int) -> Unit) {
        onItemSelected = listener
    }

    override fun itemRects() = items.map { it.rect }

    override fun onTap(index: Int) = onItemSelected(index)

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Half the height as corner radius makes the active tab's ends fully round, since each
        // rect spans the full height; height 80 gives radius 40.
        val radius = height / 2f
        items.forEachIndexed { index, item ->
            if (index == activeIndex) {
                canvas.drawRoundRect(item.rect, radius, radius, activePaint)
            }
            // Set on every pass because the one textPaint is shared by all tabs.
            textPaint.color = if (index == activeIndex) Color.WHITE else Color.parseColor("#444444")
            // Ascent is negative, so subtracting half of descent plus ascent lowers the baseline
            // to centre the text: ascent -13 and descent 3 give centerY + 5.
            canvas.drawText(item.title, item.rect.centerX(),
                item.rect.centerY() - (textPaint.descent() + textPaint.ascent()) / 2, textPaint)
        }
    }
}
