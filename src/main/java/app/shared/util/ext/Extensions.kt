/*
 * Forwards to the app.util helpers, importing them under aliases because this file declares
 * extensions with the same names and signatures.
 */
package app.shared.util.ext

import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import app.base.BaseViewModel
import app.util.withLoading
import io.reactivex.Completable
import io.reactivex.disposables.Disposable
import app.util.errorMessage as utilErrorMessage
import app.util.showToast as utilShowToast
import app.util.subscribeWithErrors as utilSubscribeWithErrors

/** The names these screens use for the app.util helpers (showToast, errorMessage, withLoading, subscribeWithErrors). */
fun Fragment.showToast(@StringRes res: Int) = utilShowToast(res)

/**
 * Behaves exactly like showToast above; both go through requireContext(), which throws if the
 * fragment is not attached.
 */
fun Fragment.showToastMessage(@StringRes res: Int) = utilShowToast(res)

@StringRes
fun Throwable.errorMessage(): Int = utilErrorMessage()

/**
 * Loading is set true on subscribe and false on completion or error.
 */
fun Completable.showLoading(loading: MutableLiveData<Boolean>): Completable = withLoading(loading)

/**
 * The alias keeps this call pointed at app.util rather than at this same-named extension; the
 * Disposable is added to lifeCycle.disposables.
 */
fun Completable.subscribeWithErrors(lifeCycle: BaseViewModel<*>, errorEvents: MutableLiveData<Throwable>?, onSuccess: () -> Unit): Disposable = utilSubscribeWithErrors(lifeCycle, errorEvents, onSuccess)
