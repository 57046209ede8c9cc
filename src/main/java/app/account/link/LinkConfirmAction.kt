package app.account.link

import io.reactivex.functions.Action as a_2

class LinkConfirmAction(val viewModel: LinkAccountViewModel) : a_2 {

    /**
     * Runs when linking succeeds; emits the same Unit as the already-linked error case.
     */
    override fun run() {
        viewModel.accountLinked.postValue(Unit)
    }
}
