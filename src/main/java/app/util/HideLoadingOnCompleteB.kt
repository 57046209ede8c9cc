/*
 * Completion action that posts false to the given loading flag.
 */
package app.util

import io.reactivex.functions.Action
import androidx.lifecycle.MutableLiveData

class HideLoadingOnCompleteB(
    val loading: MutableLiveData<Boolean>
) : Action {

    override fun run() {
        loading.postValue(false)
    }
}
