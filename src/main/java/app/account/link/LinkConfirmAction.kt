/*
 * Success callback that posts a one-time accountLinked signal for observers.
 */
package app.account.link

import io.reactivex.functions.Action

class LinkConfirmAction(val viewModel: LinkAccountViewModel) : Action {

    override fun run() {
        viewModel.accountLinked.postValue(Unit)
    }
}
