/*
 * Plain-function and extension forms that each forward in one call to app.util, so toast, error
 * mapping and disposal follow the rules there.
 */
package app.ui.util

import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import app.base.BaseViewModel
import app.util.errorMessage
import app.util.showToast
import app.util.subscribeWithErrors
import app.util.withLoading
import io.reactivex.Completable
import io.reactivex.disposables.Disposable

/** The names these screens use for the app.util helpers (showToast, errorMessage, withLoading, subscribeWithErrors). */
fun toast(fragment: Fragment, @StringRes res: Int) = fragment.showToast(res)

/**
 * Returns R.string.error_happened for any Throwable type app.util.errorMessage does not list.
 */
@StringRes
fun getErrorStringRes(t: Throwable): Int = t.errorMessage()

fun Completable.bindLoading(loading: MutableLiveData<Boolean>): Completable = withLoading(loading)

/**
 * Takes the Completable as an argument rather than a receiver; a null errorEvents means errors are
 * only logged.
 */
fun subscribeSafely(completable: Completable, lifeCycle: BaseViewModel<*>, errorEvents: MutableLiveData<Throwable>?, onComplete: () -> Unit): Disposable = completable.subscribeWithErrors(lifeCycle, errorEvents, onComplete)
