package app.shared.common.util

import androidx.annotation.StringRes
import app.util.errorMessage

/** The name these screens use for app.util.errorMessage. */
object ErrorMessages {
    @StringRes
    fun messageRes(t: Throwable): Int = t.errorMessage()
}
