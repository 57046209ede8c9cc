/*
 * View model holding a LockRepository and a one-shot LiveData event with no payload (Unit).
 */
package app.di.addlockinvitation

import app.base.BaseViewModel
import app.core.LockRepository
import app.util.SingleEventLiveData

class AddLockInvitationViewModel(val repository: LockRepository) : BaseViewModel<Any>() {
    val message = SingleEventLiveData<Unit>()
}
