/*
 * Paints a row of five items on one view: each item's rect is handed to the ItemRowView parent
 * through itemRects, a tap the parent reports to onTap is forwarded as an index to onItemSelected,
 * and onDraw paints every item, highlighting the one whose index equals activeIndex. Drawables are
 * mutated copies, so changing an item's alpha affects only this bar.
 */
package ui.bottombar

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.util.TypedValue
import androidx.core.content.ContextCompat
import app.ui.util.UiHelper
import com.dallemex.smartlock.R
import com.dallemex.smartlock.view.ItemRowView

/**
 * The bottom bar of MainActivity: 0 home, 1 add lock, 2 add user, 3 history, 4 settings, each an
 * icon over its title. A tap reports the item's index; the active item changes only through
 * setActiveItem, which does not call onItemSelected.
 */
class BottomBarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ItemRowView(context, attrs) {

    /**
     * Receives the tapped index. The default does nothing, so taps have no effect until a caller
     * assigns a handler.
     */
    var onItemSelected: (Int) -> Unit = {}

    /**
     * The list order fixes the index each item reports. The tests tap index 2 for adding a user
     * and index 4 for settings, so reordering this list changes what callers receive.
     */
    private val items = listOf(
        item(R.string.bottom_home, R.drawable.ic_bottom_home),
        item(R.string.bottom_add_lock, R.drawable.ic_bottom_add_lock),
        item(R.string.bottom_add_user, R.drawable.ic_bottom_add_user),
        item(R.string.bottom_history, R.drawable.ic_bottom_history),
        item(R.string.bottom_settings, R.drawable.ic_bottom_settings)
    )

    /**
     * Icon edge in pixels, converted from 24dp with the display density. For example, it is 72px
     * at density 3.
     */
    private val iconSize = dp(24f)

    /**
     * With CENTER alignment, the x passed to drawText is the middle of the title, so the rect's
     * centerX centres it.
     */
    private val textPaint = UiHelper.createPaint(true).apply {
        textAlign = Paint.Align.CENTER
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11f, resources.displayMetrics)
    }

    override fun itemRects() = items.map { it.rect }

    override fun onTap(index: Int) = onItemSelected(index)

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Full line height of a title, from the negative ascent down to the descent, so the icon
        // and title can be centred as one block.
        val textHeight = textPaint.descent() - textPaint.ascent()
        items.forEachIndexed { index, item ->
            val active = index == activeIndex
            // The icon and the title are centred together in the item's rect.
            val top = item.rect.centerY() - (iconSize + textHeight) / 2
            val left = item.rect.centerX() - iconSize / 2
            item.icon.setBounds(left.toInt(), top.toInt(), (left + iconSize).toInt(), (top + iconSize).toInt())
            // Inactive icons are dimmed to alpha 100 of 255. Because item() mutates each drawable,
            // this alpha does not leak into other uses of the same resource.
            item.icon.alpha = if (active) 255 else 100
            item.icon.draw(canvas)
            textPaint.color = if (active) Color.parseColor("#0cb58b") else Color.parseColor("#444444")
            // Because ascent is negative, subtracting it places the baseline one ascent below the
            // icon's bottom edge, so the top of the text touches the icon.
            canvas.drawText(item.title, item.rect.centerX(), top + iconSize - textPaint.ascent(), textPaint)
        }
    }

    /**
     * The !! throws a NullPointerException if the drawable resource cannot be loaded. mutate()
     * gives each item its own drawable state.
     */
    private fun item(title: Int, icon: Int) =
        BottomBarItem(context.getString(title), ContextCompat.getDrawable(context, icon)!!.mutate())

    private fun dp(value: Float) =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, resources.displayMetrics)
}
