package app.util

import android.util.Log
import app.base.BaseViewModel
import l.n.p_2
import o.a.o0.g

class ErrorLoggingConsumer<T>(
    val viewModel: BaseViewModel<*>,
    val errorLiveData: p_2<Throwable>
) : g<Throwable> {

    /**
     * Logs first, so the entry is written even if forwarding t throws.
     */
    override fun accept(t: Throwable) {
        Log.e("####", "[${viewModel.javaClass.simpleName}] -> $t")
        errorLiveData.a(t)
    }
}
