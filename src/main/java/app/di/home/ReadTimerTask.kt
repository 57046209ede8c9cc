/*
 * Timer task that, on every run, sends the view model a READ command event.
 */
package app.di.home

import app.lock.mode.LockAction
import java.util.TimerTask

class ReadTimerTask(private val viewModel: HomeViewModel) : TimerTask() {

    override fun run() {
        viewModel.handleEvent(HomeEvent.OnTryToSendCommand(LockAction.READ))
    }
}
