/*
 * Adapts a Kotlin function to an Rx Consumer, passing each value through.
 */
package app.util

import io.reactivex.functions.Consumer

class ForwardingConsumerC<T>(
    val delegate: (T) -> Unit
) : Consumer<T> {

    override fun accept(t: T) {
        delegate.invoke(t)
    }
}
