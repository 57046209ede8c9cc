package app.util

import io.reactivex.functions.Consumer as g
import androidx.lifecycle.MutableLiveData as p_2

class HideLoadingOnErrorB<T>(
    val loading: p_2<Boolean>
) : g<Throwable> {

    /**
     * The Throwable is ignored; every call passes false to loading.
     */
    override fun accept(t: Throwable) {
        loading.postValue(false)
    }
}
