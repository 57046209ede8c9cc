package app.di.lockchangename

import app.util.EmptyPlaceholder
import app.util.EventBus
import app.util.NamedValue

class RenameAction(
    val viewModel: RenameViewModel,
    val event: RenameEvent.ChangeLockName
) : () -> Unit {

    override fun invoke() {
        viewModel.events.postValue(Unit)
        // SettingsViewModel observes NamedValue on the EventBus and forwards the new name.
        EventBus.post(NamedValue(event.lockName))
        EventBus.post(EmptyPlaceholder())
    }
}
