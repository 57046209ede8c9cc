/*
 * Handles link events by asking the repository to link a phone credential to the current user,
 * with loading shown while the call runs.
 */
package app.account.link

import app.base.BaseViewModel
import app.base.plusAssign
import app.core.LockRepository
import app.util.SingleEventLiveData
import app.util.withLoading

class LinkAccountViewModel(val repository: LockRepository) : BaseViewModel<LinkEvent>() {

    val accountLinked = SingleEventLiveData<Unit>()

    override fun handleEvent(event: LinkEvent) {
        when (event) {
            is LinkEvent.OnLinkAndConfirmUser -> {
                // On success LinkConfirmAction runs. LinkErrorConsumer treats an already-linked
                // error as success as well.
                disposables += repository.linkUserPhone(event.credential)
                    .withLoading(loadingState)
                    .subscribe(LinkConfirmAction(this), LinkErrorConsumer(this))
            }
        }
    }
}
