package app.di.lockchangename

import app.util.LocksChangedEvent
import app.util.EventBus
import app.util.LockNameChangedEvent

class RenameAction(
    val viewModel: RenameViewModel,
    val event: RenameEvent.ChangeLockName
) : () -> Unit {

    override fun invoke() {
        viewModel.events.postValue(Unit)
        // SettingsViewModel observes LockNameChangedEvent on the EventBus and forwards the new name.
        EventBus.post(LockNameChangedEvent(event.lockName))
        EventBus.post(LocksChangedEvent())
    }
}
