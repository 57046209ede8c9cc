package app.util

import io.reactivex.disposables.Disposable as c
import io.reactivex.functions.Consumer as g
import androidx.lifecycle.MutableLiveData as p_2

class ShowLoadingOnSubscribeD<T>(
    val loading: p_2<Boolean>
) : g<c> {

    /**
     * The argument is ignored; every call passes true to loading.
     */
    override fun accept(t: c) {
        loading.postValue(true)
    }
}
