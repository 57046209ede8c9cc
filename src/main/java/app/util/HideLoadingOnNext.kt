/*
 * Posts false to the loading flag for every emitted item, ignoring its value.
 */
package app.util

import io.reactivex.functions.Consumer
import androidx.lifecycle.MutableLiveData

class HideLoadingOnNext<T>(
    val loading: MutableLiveData<Boolean>
) : Consumer<T> {

    override fun accept(t: T) {
        loading.postValue(false)
    }
}
