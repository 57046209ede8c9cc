/*
 * Error handler that just logs the throwable, tagged with the view model's class name.
 */
package app.util

import android.util.Log
import app.base.BaseViewModel
import io.reactivex.functions.Consumer

class ErrorLogConsumerB<T>(
    val viewModel: BaseViewModel<*>
) : Consumer<Throwable> {

    override fun accept(t: Throwable) {
        Log.e("####", "[${viewModel.javaClass.simpleName}] -> $t")
    }
}
