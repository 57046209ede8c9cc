/*
 * Logs an error with the view model's class name, then posts it to errorLiveData, which works from
 * any thread.
 */
package app.util

import android.util.Log
import app.base.BaseViewModel
import io.reactivex.functions.Consumer
import androidx.lifecycle.MutableLiveData

class ErrorLoggingConsumerC<T>(
    val viewModel: BaseViewModel<*>,
    val errorLiveData: MutableLiveData<Throwable>
) : Consumer<Throwable> {

    override fun accept(t: Throwable) {
        Log.e("####", "[${viewModel.javaClass.simpleName}] -> $t")
        errorLiveData.postValue(t)
    }
}
