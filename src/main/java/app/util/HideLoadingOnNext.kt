package app.util

import io.reactivex.functions.Consumer as g
import androidx.lifecycle.MutableLiveData as p_2

class HideLoadingOnNext<T>(
    val loading: p_2<Boolean>
) : g<T> {

    /**
     * Passes false on every value, not only the first; t is ignored.
     */
    override fun accept(t: T) {
        loading.postValue(false)
    }
}
