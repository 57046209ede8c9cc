/*
 * Holds one bottom bar entry's title, icon, drawing bounds and badge size.
 */
package ui.bottombar

import android.graphics.RectF
import android.graphics.drawable.Drawable

data class BottomBarItem(
    var title: String,
    val icon: Drawable,
    var rect: RectF = RectF(),
    var badgeSize: Float = 0f,
)
