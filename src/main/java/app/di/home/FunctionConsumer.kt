/*
 * Adapts a Kotlin function to an RxJava Consumer, ignoring the function's result.
 */
package app.di.home

import io.reactivex.functions.Consumer

internal class FunctionConsumer<T : Any?>(private val function: (T) -> Any?) : Consumer<T> {

    override fun accept(t: T) {
        function(t)
    }
}
