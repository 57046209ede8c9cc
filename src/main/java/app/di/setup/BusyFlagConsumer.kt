/*
 * Marks the SetupPresenter busy each time it accepts a Disposable; this consumer only ever sets
 * the flag to true.
 */
package app.di.setup

import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

internal class BusyFlagConsumer(private val viewModel: SetupPresenter) : Consumer<Disposable> {

    override fun accept(t: Disposable) {
        viewModel.isBusy = true
    }
}
