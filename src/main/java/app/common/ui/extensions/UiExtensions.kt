package app.common.ui.extensions

import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import app.util.errorMessage as utilErrorMessage
import app.util.showToast as utilShowToast

/** The names these screens use for the app.util helpers (showToast, errorMessage). */
@StringRes
fun errorMessage(t: Throwable): Int = t.utilErrorMessage()

fun Fragment.showError(@StringRes res: Int) = utilShowToast(res)

fun Fragment.showToast(@StringRes res: Int) = utilShowToast(res)
