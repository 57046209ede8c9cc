/*
 * Drives a lock settings screen by dispatching SettingsEvent values in handleEvent. GetLockDetail
 * must come first, because it stores the lock id, type and key that the later events read.
 * Auto-connect and reset talk to the device through manager.connection and fail with
 * DeviceConnectionError when it is null. The repository write runs only after the device step
 * succeeds. ResetDevice ends by running the DeleteLock path. Every subscription is kept in
 * disposables.
 */
package app.di.locksettings

import android.util.Log
import app.base.BaseViewModel
import app.core.LockRepository
import app.data.AuthSession
import app.util.DeviceConnectionError
import app.data.LockManager
import app.data.LockProtocol
import app.data.ResetDeviceFunction
import app.util.LocksChangedEvent
import app.util.EventBus
import app.util.LockNameChangedEvent
import app.util.SingleEventLiveData
import common.rx.subscribeCompletable
import common.rx.subscribeSingle
import common.rx.withLoading
import io.reactivex.Completable
import androidx.lifecycle.MutableLiveData

class SettingsViewModel(
    val repository: LockRepository,
    val manager: LockManager,
    val singleManager: LockProtocol
) : BaseViewModel<SettingsEvent>() {

    /**
     * Fed only by LockNameChangedEvent posts on the EventBus, not by GetLockDetail.
     */
    val lockNames = MutableLiveData<String>()
    /**
     * Receives the autoMode of the lock loaded by GetLockDetail.
     */
    val autoModes = MutableLiveData<Boolean>()
    /**
     * Fires after a successful authority deletion, including the one that ends a device reset.
     */
    val resetEvents = SingleEventLiveData<Unit>()

    /**
     * Set by GetLockDetail; DeleteLock and SetAutoConnect read these, so that event must come first.
     */
    private var lockId = ""

    /**
     * Stays 1 until GetLockDetail overwrites it.
     */
    private var lockType = 1

    /**
     * Filled only when GetLockDetail's request succeeds; AuthSession uses it to write the
     * auto-connect setting to the device.
     */
    private var privateKey = ""

    /**
     * Subscribed once at construction and held in disposables with the other subscriptions.
     */
    init {
        disposables.add(EventBus.observe(LockNameChangedEvent::class.java)
            .subscribe { lockNames.postValue(it.name) })
    }

    override fun handleEvent(event: SettingsEvent) {
        when (event) {

            is SettingsEvent.GetLockDetail -> {
                // Stored before the request, so later events target this lock even if loading the
                // detail fails.
                lockId = event.lockId
                lockType = event.lockType
                disposables.add(repository.getLockDetail(lockId, lockType).subscribeSingle(this, errorEvents) { lock ->
                    privateKey = lock.key
                    autoModes.postValue(lock.autoMode)
                })
            }

            is SettingsEvent.SetAutoConnect -> {
                // Writes the auto mode to the connected lock first, then stores it in the repository
                disposables.add((manager.connection
                    ?.let { device ->
                        Completable.fromSingle(singleManager.generateIv(device)
                            .flatMap(AuthSession(singleManager, device, privateKey, event.autoConnect)))
                    } ?: Completable.error(DeviceConnectionError()))
                    .toSingle { event.autoConnect }
                    .withLoading(loadingState)
                    .subscribeSingle(this, errorEvents) { status ->
                        disposables.add(repository.setAutoLock(lockId, lockType, status)
                            .withLoading(loadingState)
                            .subscribeCompletable(this, errorEvents, AutoConnectUpdatedAction)
                        )
                    })
            }

            SettingsEvent.DeleteLock -> {
                // Removes the current user's authority over the stored lock, showing loading while
                // the request runs.
                disposables.add(repository.deleteAuthority(lockId, lockType, repository.getCurrentUserId()!!)
                    .withLoading(loadingState)
                    .subscribeCompletable(this, errorEvents) {
                        // On success, the connection is dropped, the lock list change is
                        // announced, and then the screen is signalled through resetEvents.
                        manager.disconnect()
                        EventBus.post(LocksChangedEvent())
                        resetEvents.postValue(Unit)
                    })
            }

            // Drops the connection without touching the repository.
            SettingsEvent.Disconnect -> manager.disconnect()

            SettingsEvent.ResetDevice -> {
                // Resets the connected lock with the master key, then removes the authority
                disposables.add(repository.getMasterKey()
                    .withLoading(loadingState)
                    .subscribeSingle(this, errorEvents) { masterKey ->
                        disposables.add((manager.connection
                            ?.let { device ->
                                Completable.fromSingle(singleManager.generateIv(device)
                                    .flatMap(ResetDeviceFunction(singleManager, device, masterKey)))
                            } ?: Completable.error(DeviceConnectionError()))
                            .subscribeCompletable(this, errorEvents) {
                                Log.d("####", "[LOCK SETTINGS] -> Device has been reset.")
                                // Both the connection and connectedDevice are cleared before the
                                // DeleteLock path removes the authority and fires resetEvents.
                                manager.disconnect()
                                manager.connectedDevice = null
                                handleEvent(SettingsEvent.DeleteLock)
                            })
                    })
            }
        }
    }
}
