/*
 * Subscribe hook that posts true to the loading flag whenever a subscription starts, before any
 * item arrives.
 */
package app.util

import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import androidx.lifecycle.MutableLiveData

class ShowLoadingOnSubscribe<T>(
    val loading: MutableLiveData<Boolean>
) : Consumer<Disposable> {

    override fun accept(t: Disposable) {
        loading.postValue(true)
    }
}
