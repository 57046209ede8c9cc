/*
 * Exposes a Unit events stream that NotifyAction posts to, next to the injected lock repository.
 */
package app.di.invite

import app.base.BaseViewModel
import app.core.LockRepository
import app.util.SingleEventLiveData

class InvitationCodeViewModel(val repository: LockRepository) : BaseViewModel<Any>() {

    val events = SingleEventLiveData<Unit>()
}
