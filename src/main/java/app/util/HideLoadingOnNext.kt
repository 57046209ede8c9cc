package app.util

import androidx.lifecycle.MutableLiveData
import io.reactivex.functions.Consumer

class HideLoadingOnNext<T>(
    val loading: MutableLiveData<Boolean>
) : Consumer<T> {

    /**
     * Passes false on every value, not only the first; t is ignored.
     */
    override fun accept(t: T) {
        loading.postValue(false)
    }
}
