/*
 * Gives each view model shared error, loading and subscription state; subscriptions added with +=
 * are all disposed together in onCleared, so none outlive it.
 */
package app.base

import app.util.SingleEventLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

abstract class BaseViewModel<T> : ViewModel() {
    val disposables = io.reactivex.disposables.CompositeDisposable()

    val errorEvents = SingleEventLiveData<Throwable>()
    val loadingState = MutableLiveData<Boolean>()
    /**
     * The default ignores every event; subclasses override it to react.
     */
    open fun handleEvent(event: T) = Unit

    override fun onCleared() {
        disposables.dispose()
    }
}

/**
 * Lets a view model write `disposables += subscription`.
 */
operator fun io.reactivex.disposables.CompositeDisposable.plusAssign(disposable: io.reactivex.disposables.Disposable) {
    add(disposable)
}
