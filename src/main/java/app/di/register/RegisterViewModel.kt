/*
 * Exposes the repository and preferences publicly so that actions such as RegisterSubmitAction can
 * use them, and offers a single-event stream for results.
 */
package app.di.register

import app.base.BaseViewModel
import app.core.LockRepository
import app.core.PreferencesStore
import app.util.SingleEventLiveData

class RegisterViewModel(
    val repository: LockRepository,
    val prefs: PreferencesStore
) : BaseViewModel<RegisterEvent>() {

    val events: SingleEventLiveData<Unit> = SingleEventLiveData()
}
