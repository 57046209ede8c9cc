package app.di.addlockinvitation

import app.util.LocksChangedEvent
import app.util.EventBus

/**
 * Posting LocksChangedEvent makes every live InvitationViewModel reload its authorities.
 */
class NotifyAction(private val viewModel: AddLockInvitationViewModel): () -> Unit {
    override fun invoke() {
        viewModel.message.postValue(Unit)
        EventBus.post(LocksChangedEvent())
    }
}
