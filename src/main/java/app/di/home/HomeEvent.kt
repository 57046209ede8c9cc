/*
 * Closed set of actions that HomeViewModel.handleEvent dispatches: pick a lock, set the lock type,
 * send a command, refresh, connect and disconnect.
 */
package app.di.home

import app.lock.mode.LockAction
import com.dallemex.smartlock.data.Authority

sealed class HomeEvent {

    data class OnQueueTargetLock(val authority: Authority) : HomeEvent()

    data class OnSetLockType(val lockType: Int) : HomeEvent()

    data class OnTryToSendCommand(val command: LockAction) : HomeEvent()

    object OnRefresh : HomeEvent()

    object OnDisconnect : HomeEvent()

    object OnConnect : HomeEvent()
}
