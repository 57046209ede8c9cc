/*
 * Callback that posts every throwable it receives to the view model's errorEvents.
 */
package app.di.home

import kotlin.jvm.internal.Lambda

class ErrorHandlerFunction(private val viewModel: HomeViewModel) : Lambda<Unit>(1), (Throwable) -> Unit {

    override fun invoke(p1: Throwable) {
        viewModel.errorEvents.postValue(p1)
    }
}
