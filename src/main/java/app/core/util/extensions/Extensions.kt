package app.core.util.extensions

import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import app.util.errorMessage
import app.util.showToast as utilShowToast

/** The names these screens use for the app.util helpers (showToast, errorMessage). */
fun Fragment.showToast(@StringRes res: Int) = utilShowToast(res)

@get:StringRes
val Throwable.errorMessageRes: Int get() = errorMessage()
