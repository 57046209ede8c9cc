package app.di.setup

import app.util.LocksChangedEvent
import app.util.EventBus
import io.reactivex.functions.Action

class SetupCompleteAction(private val presenter: SetupPresenter) : Action {

  /**
   * Busy is cleared first, then listeners are notified.
   */
  override fun run() {
    presenter.isBusy = false
    EventBus.post(LocksChangedEvent())
    presenter.deviceEvent.postValue(Unit)
  }
}
