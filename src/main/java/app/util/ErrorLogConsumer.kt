package app.util

import android.util.Log
import app.base.BaseViewModel
import io.reactivex.functions.Consumer as g

class ErrorLogConsumer<T>(
    val viewModel: BaseViewModel<*>
) : g<Throwable> {

    /**
     * Only logs; t is neither stored nor rethrown.
     */
    override fun accept(t: Throwable) {
        Log.e("####", "[${viewModel.javaClass.simpleName}] -> $t")
    }
}
