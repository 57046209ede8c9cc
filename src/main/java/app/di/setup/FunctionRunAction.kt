/*
 * Adapts a Kotlin no-argument function to an RxJava Action by calling it on each run.
 */
package app.di.setup

import io.reactivex.functions.Action

internal class FunctionRunAction(private val function: () -> Unit) : Action {

    override fun run() {
        function()
    }
}
