/*
 * Error handler that posts false to the loading flag, ignoring the throwable itself.
 */
package app.util

import io.reactivex.functions.Consumer
import androidx.lifecycle.MutableLiveData

class HideLoadingOnErrorE<T>(
    val loading: MutableLiveData<Boolean>
) : Consumer<Throwable> {

    override fun accept(t: Throwable) {
        loading.postValue(false)
    }
}
