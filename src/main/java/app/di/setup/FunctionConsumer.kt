/*
 * Adapts a Kotlin (ByteArray) -> Unit function to an RxJava Consumer by calling it with each
 * value.
 */
package app.di.setup

import io.reactivex.functions.Consumer

internal class FunctionConsumer(private val function: (ByteArray) -> Unit) : Consumer<ByteArray> {

    override fun accept(t: ByteArray) {
        function(t)
    }
}
