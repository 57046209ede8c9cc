package app.base

import app.util.SingleEventLiveData
import androidx.lifecycle.MutableLiveData as p_2
import androidx.lifecycle.ViewModel as v_2

abstract class BaseViewModel<T> : v_2() {
    val disposables = io.reactivex.disposables.CompositeDisposable()

    val errorEvents = SingleEventLiveData<Throwable>()
    val loadingState = p_2<Boolean>()
    open fun handleEvent(event: T) = Unit

    /**
     * Every subscription added to disposables is disposed together in this one call.
     */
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
