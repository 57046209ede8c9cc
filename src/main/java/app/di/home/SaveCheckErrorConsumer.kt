/*
 * Error consumer that logs the throwable and clears busy; a non-Throwable value throws
 * ClassCastException before busy is reset.
 */
package app.di.home

import android.util.Log
import io.reactivex.functions.Consumer

class SaveCheckErrorConsumer<T : Any?>(private val viewModel: HomeViewModel) : Consumer<T> {

    override fun accept(t: T) {
        Log.d("####", "[HomeViewModel] -> Save check usability error: ${t as Throwable}")
        viewModel.busy.postValue(false)
    }
}
