package app.util

import androidx.lifecycle.MutableLiveData
import io.reactivex.functions.Action

class HideLoadingOnComplete(
    val loading: MutableLiveData<Boolean>
) : Action {

    /**
     * The outcome is ignored; every run passes false to loading.
     */
    override fun run() {
        loading.postValue(false)
    }
}
