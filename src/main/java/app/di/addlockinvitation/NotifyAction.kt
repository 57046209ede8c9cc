package app.di.addlockinvitation

import app.util.EmptyPlaceholder
import app.util.EventBus

/**
 * Posting the placeholder makes every live InvitationViewModel reload its authorities.
 */
class NotifyAction(private val viewModel: AddLockInvitationViewModel): () -> Unit {
    override fun invoke() {
        viewModel.message.postValue(Unit)
        EventBus.post(EmptyPlaceholder())
    }
}
