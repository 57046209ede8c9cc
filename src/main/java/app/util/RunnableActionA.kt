package app.util

import o.a.o0.a_2

class RunnableActionA(
    val action: () -> Unit
) : a_2 {

    /**
     * Calls action on every run; exceptions from it reach the caller.
     */
    override fun run() {
        action.invoke()
    }
}
