package app.util

import io.reactivex.functions.Action as a_2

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
