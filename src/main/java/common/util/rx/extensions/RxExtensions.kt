/*
 * Forwards to app.util; subscribeWithErrors is imported under an alias because this file declares
 * extensions with that same name.
 */
package common.util.rx.extensions

import androidx.lifecycle.MutableLiveData
import app.base.BaseViewModel
import app.util.withLoading
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import app.util.subscribeWithErrors as utilSubscribeWithErrors

/** The names these screens use for the app.util Rx helpers (subscribeWithErrors, withLoading). */
fun Completable.subscribeWithErrors(lifeCycle: BaseViewModel<*>, errorEvents: MutableLiveData<Throwable>? = null, onSuccess: () -> Unit): Disposable = utilSubscribeWithErrors(lifeCycle, errorEvents, onSuccess)

/**
 * The success value goes to onSuccess; the Disposable is added to lifeCycle.disposables.
 */
fun <T> Single<T>.subscribeWithErrors(lifeCycle: BaseViewModel<*>, errorEvents: MutableLiveData<Throwable>? = null, onSuccess: (T) -> Unit): Disposable = utilSubscribeWithErrors(lifeCycle, errorEvents, onSuccess)

/**
 * Loading goes true on subscribe and false on success or error.
 */
fun <T> Single<T>.withLoadingState(loading: MutableLiveData<Boolean>): Single<T> = withLoading(loading)

/**
 * Passes null errorEvents, so errors are only logged and never posted; the Disposable still joins
 * lifeCycle.disposables.
 */
fun Completable.subscribeNoErrors(lifeCycle: BaseViewModel<*>, onComplete: () -> Unit): Disposable = utilSubscribeWithErrors(lifeCycle, null, onComplete)
