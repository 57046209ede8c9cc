/*
 * Handles a setup failure by clearing the presenter's busy flag, posting Unit to deviceEvent, and
 * then posting the error to errorEvents.
 */
package app.di.setup

import io.reactivex.functions.Consumer

internal class ErrorFlagConsumer(private val viewModel: SetupPresenter) : Consumer<Throwable> {

    override fun accept(t: Throwable) {
        viewModel.isBusy = false
        viewModel.deviceEvent.postValue(Unit)
        viewModel.errorEvents.postValue(t)
    }
}
