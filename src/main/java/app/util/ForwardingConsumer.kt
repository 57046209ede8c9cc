package app.util

import o.a.o0.g

class ForwardingConsumer<T>(
    val delegate: (T) -> Unit
) : g<T> {

    /**
     * Passes each value unchanged to delegate, with no filtering or null check.
     */
    override fun accept(t: T) {
        delegate.invoke(t)
    }
}
