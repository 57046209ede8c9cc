/*
 * Holds the repository and a one-shot passwordChanged signal, which ChangePasswordCallback posts.
 */
package app.account.password

import app.base.BaseViewModel
import app.core.LockRepository
import app.util.SingleEventLiveData

class ChangePasswordViewModel(val repository: LockRepository)
    : BaseViewModel<PasswordEvent>() {

    val passwordChanged = SingleEventLiveData<Unit>()
}
