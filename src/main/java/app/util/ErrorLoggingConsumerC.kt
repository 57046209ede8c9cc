package app.util

import android.util.Log
import app.base.BaseViewModel
import io.reactivex.functions.Consumer as g
import androidx.lifecycle.MutableLiveData as p_2

class ErrorLoggingConsumerC<T>(
    val viewModel: BaseViewModel<*>,
    val errorLiveData: p_2<Throwable>
) : g<Throwable> {

    /**
     * Logs first, so the entry is written even if forwarding t throws.
     */
    override fun accept(t: Throwable) {
        Log.e("####", "[${viewModel.javaClass.simpleName}] -> $t")
        errorLiveData.postValue(t)
    }
}
