package app.util

import androidx.lifecycle.MutableLiveData
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

class ShowLoadingOnSubscribe<T>(
    val loading: MutableLiveData<Boolean>
) : Consumer<Disposable> {

    /**
     * The argument is ignored; every call passes true to loading.
     */
    override fun accept(t: Disposable) {
        loading.postValue(true)
    }
}
