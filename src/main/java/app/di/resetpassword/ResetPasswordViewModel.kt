/*
 * Holds the LockRepository and an events stream that ResetPasswordAction fills with Unit each time
 * it is invoked.
 */
package app.di.resetpassword

import app.base.BaseViewModel
import app.core.LockRepository
import app.util.SingleEventLiveData

internal class ResetPasswordViewModel(
    internal val repository: LockRepository
) : BaseViewModel<Any>() {

    val events = SingleEventLiveData<Unit>()
}
