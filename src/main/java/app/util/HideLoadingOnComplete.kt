package app.util

import io.reactivex.functions.Action as a_2
import androidx.lifecycle.MutableLiveData as p_2

class HideLoadingOnComplete(
    val loading: p_2<Boolean>
) : a_2 {

    /**
     * The outcome is ignored; every run passes false to loading.
     */
    override fun run() {
        loading.postValue(false)
    }
}
