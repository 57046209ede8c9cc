/*
 * Tab entry holding a title and a mutable drawing rectangle that starts empty.
 */
package app.tabs

import android.graphics.RectF

data class TabItem(
  var title: String,
  var rect: RectF = RectF()
)
