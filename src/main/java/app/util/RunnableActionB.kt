/*
 * Wraps a Kotlin lambda as an Rx Action, invoking it on run.
 */
package app.util

import io.reactivex.functions.Action

class RunnableActionB(
    val action: () -> Unit
) : Action {

    override fun run() {
        action.invoke()
    }
}
