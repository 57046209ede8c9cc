/*
 * Forwards to app.util helpers; errorMessage and showToast each come as a plain function and an
 * extension of the same name, so @JvmName separates them on the JVM.
 */
package app.util.common.ext

import android.content.Context
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import app.base.BaseViewModel
import app.util.subscribeWithErrors
import app.util.withLoading
import io.reactivex.Completable
import io.reactivex.disposables.Disposable
import app.util.errorMessage as utilErrorMessage
import app.util.showToast as utilShowToast

/** The names these screens use for the app.util helpers (showToast, errorMessage, withLoading, subscribeWithErrors). */
fun Fragment.showError(@StringRes res: Int) = utilShowToast(res)

@StringRes
@JvmName("errorMessageOf")
fun errorMessage(t: Throwable): Int = t.utilErrorMessage()

@StringRes
fun Throwable.errorMessage(): Int = utilErrorMessage()

/**
 * Renamed for the same reason: Context.showToast(Int) below compiles to the same static
 * showToast(Context, int) signature.
 */
@JvmName("showToastIn")
fun showToast(context: Context, @StringRes res: Int) = context.utilShowToast(res)

fun Context.showToast(@StringRes res: Int) = utilShowToast(res)

/**
 * Loading goes true on subscribe and false on completion or error.
 */
fun Completable.doOnLoading(loading: MutableLiveData<Boolean>): Completable = withLoading(loading)

/**
 * Subscribes through app.util.subscribeWithErrors, adding the Disposable to lifeCycle.disposables;
 * with null errorEvents errors are only logged.
 */
fun Completable.observeOnce(lifeCycle: BaseViewModel<*>, errorEvents: MutableLiveData<Throwable>?, onComplete: () -> Unit): Disposable = subscribeWithErrors(lifeCycle, errorEvents, onComplete)
