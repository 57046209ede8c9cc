/*
 * Exposes the app.util Rx helpers under other names; each forwards unchanged, so loading flags,
 * error logging and disposal come from app.util.
 */
package common.rx

import androidx.lifecycle.MutableLiveData
import app.base.BaseViewModel
import app.util.subscribeWithErrors
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import app.util.withLoading as utilWithLoading

/** The names these screens use for the app.util Rx helpers (subscribeWithErrors, withLoading). */
fun <T> Single<T>.subscribeSingle(lifeCycle: BaseViewModel<*>, errorEvents: MutableLiveData<Throwable>? = null, onSuccess: (T) -> Unit): Disposable = subscribeWithErrors(lifeCycle, errorEvents, onSuccess)

/**
 * Errors are logged, and posted when errorEvents is given; the Disposable joins
 * lifeCycle.disposables.
 */
fun Completable.subscribeCompletable(lifeCycle: BaseViewModel<*>, errorEvents: MutableLiveData<Throwable>? = null, onSuccess: () -> Unit): Disposable = subscribeWithErrors(lifeCycle, errorEvents, onSuccess)

/**
 * Loading goes true on subscribe and false on completion or error.
 */
fun Completable.withLoading(loading: MutableLiveData<Boolean>): Completable = utilWithLoading(loading)

/**
 * For Single, loading is cleared on success or error.
 */
fun <T> Single<T>.withLoading(loading: MutableLiveData<Boolean>): Single<T> = utilWithLoading(loading)
