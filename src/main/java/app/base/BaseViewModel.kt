package app.base

import app.util.SingleEventLiveData
import l.n.p_2
import l.n.v_2

abstract class BaseViewModel<T> : v_2() {
    val disposables = o.a.m0.b()

    val errorEvents = SingleEventLiveData<Throwable>()
    val loadingState = p_2<Boolean>()

    /**
     * Every subscription added to disposables is disposed together in this one call.
     */
    override fun b() {
        disposables.dispose()
    }
}
