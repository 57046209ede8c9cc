/*
 * Holds the injected repository and a Unit events stream that RenameAction posts to after a
 * rename.
 */
package app.di.lockchangename

import app.base.BaseViewModel
import app.core.LockRepository
import app.util.SingleEventLiveData

class RenameViewModel(val repository: LockRepository) : BaseViewModel<RenameEvent>() {

    val events = SingleEventLiveData<Unit>()
}
