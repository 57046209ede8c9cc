package app.util

import androidx.lifecycle.MutableLiveData
import io.reactivex.functions.Consumer

class HideLoadingOnErrorB<T>(
    val loading: MutableLiveData<Boolean>
) : Consumer<Throwable> {

    /**
     * The Throwable is ignored; every call passes false to loading.
     */
    override fun accept(t: Throwable) {
        loading.postValue(false)
    }
}
