/*
 * Each function forwards in a single call to its app.util counterpart and adds no logic, so
 * changes to behaviour belong in app.util.
 */
package app.shared.common.ext

import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import app.base.BaseViewModel
import app.util.showToast
import app.util.subscribeWithErrors
import io.reactivex.Completable
import io.reactivex.disposables.Disposable
import app.util.errorMessage as utilErrorMessage
import app.util.withLoading as utilWithLoading

/** The names these screens use for the app.util helpers (showToast, errorMessage, withLoading, subscribeWithErrors). */
fun Fragment.showMessage(@StringRes res: Int) = showToast(res)

/**
 * Any Throwable type that app.util.errorMessage does not list maps to R.string.error_happened.
 */
@StringRes
fun Throwable.errorMessage(): Int = utilErrorMessage()

/**
 * Loading becomes true on subscribe and false on completion or error.
 */
fun Completable.withLoading(loading: MutableLiveData<Boolean>): Completable = utilWithLoading(loading)

/**
 * Unlike app.util, errorEvents has no default here, so callers pass null explicitly to only log
 * errors.
 */
fun Completable.subscribeWithState(lifeCycle: BaseViewModel<*>, errorEvents: MutableLiveData<Throwable>?, onComplete: () -> Unit): Disposable = subscribeWithErrors(lifeCycle, errorEvents, onComplete)
