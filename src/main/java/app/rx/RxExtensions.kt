/*
 * Exposes app.util.subscribeWithErrors as subscribeWithHandler for Completable and Single.
 * Arguments pass through unchanged, so errors are logged or posted to errorEvents and the
 * Disposable joins lifeCycle.disposables.
 */
package app.rx

import androidx.lifecycle.MutableLiveData
import app.base.BaseViewModel
import app.util.subscribeWithErrors
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.disposables.Disposable

/** The name these screens use for app.util.subscribeWithErrors. */
fun Completable.subscribeWithHandler(lifeCycle: BaseViewModel<*>, errorEvents: MutableLiveData<Throwable>? = null, onSuccess: () -> Unit): Disposable = subscribeWithErrors(lifeCycle, errorEvents, onSuccess)

/**
 * The Single form hands the success value to onSuccess; leaving errorEvents null means errors are
 * only logged.
 */
fun <T> Single<T>.subscribeWithHandler(lifeCycle: BaseViewModel<*>, errorEvents: MutableLiveData<Throwable>? = null, onSuccess: (T) -> Unit): Disposable = subscribeWithErrors(lifeCycle, errorEvents, onSuccess)
