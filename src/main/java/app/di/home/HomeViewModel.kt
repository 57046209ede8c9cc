/*
 * Drives the home screen. It loads the user's authorities, and for a chosen one it fetches lock
 * details, scans for its BLE device, reads status bytes and sends commands. Results reach the UI
 * only through the LiveData fields, mostly via postValue from callbacks. OnQueueTargetLock must
 * come before commands or reads, because those dereference selectedAuthority with !!. For lockType
 * 1, reads also need the lockKey that onGetLockDetail stores. Every subscription goes into
 * disposables, and onCleared disposes them and then releases the manager.
 */
package app.di.home

import android.util.Log
import androidx.lifecycle.MutableLiveData
import app.base.BaseViewModel
import app.core.LockRepository
import app.util.DeviceConnectionError
import app.data.LockManager
import app.data.LockProtocol
import app.data.SmartLockCharacteristics
import app.di.home.HomeEvent.OnConnect
import app.di.home.HomeEvent.OnDisconnect
import app.di.home.HomeEvent.OnQueueTargetLock
import app.di.home.HomeEvent.OnRefresh
import app.di.home.HomeEvent.OnSetLockType
import app.di.home.HomeEvent.OnTryToSendCommand
import app.lock.mode.LockAction
import app.lock.mode.LockMode
import app.rx.subscribeWithHandler
import app.util.LocksChangedEvent
import app.util.BluetoothDisabledException
import app.util.EventBus
import com.dallemex.smartlock.data.Authority
import com.dallemex.smartlock.data.Lock
import io.reactivex.Single

import java.util.Timer
import java.util.TimerTask

class HomeViewModel(
    val manager: LockManager,
    var firebaseRepository: LockRepository,
    val smartManager: SmartLockCharacteristics,
    val singleManager: LockProtocol
) : BaseViewModel<HomeEvent>() {

    val connecting = MutableLiveData<Boolean>()

    val scanning = MutableLiveData<Boolean>()

    val busy = MutableLiveData<Boolean>()

    /**
     * The second value is true when the pair comes from a device read, and false when it comes
     * from a completed command.
     */
    val lockState = MutableLiveData<Pair<Boolean, Boolean>>()

    val batteryLevel = MutableLiveData<Int>()

    val authorityState = MutableLiveData<Pair<Authority, Boolean>>()

    val selectedAuthority = MutableLiveData<Authority>()

    val selectedLockType = MutableLiveData<Int>()

    val authorities = MutableLiveData<List<Authority>>()

    /**
     * This stays empty until lock details arrive, and only lockType 1 status reads use it.
     */
    var lockKey = ""

    init {
        // Defaults are set with value rather than postValue, so observers see them immediately.
        // This requires construction on the main thread.
        connecting.value = false
        scanning.value = false
        busy.value = false
        batteryLevel.value = 0
        selectedLockType.value = 1

        // Each LocksChangedEvent event reloads authorities and drops the current connection.
        disposables.add(EventBus.observe(LocksChangedEvent::class.java).subscribe {
            handleEvent(OnRefresh)
            manager.disconnect(this::onDeviceDisconnected)
        })

        // The authority list is loaded once as soon as the view model is created.
        handleEvent(OnRefresh)
    }

    override fun onCleared() {
        // Subscriptions are disposed first, so no pending callback posts into a view model that is
        // being torn down.
        disposables.dispose()
        manager.disconnect()
        manager.clear()
    }

    override fun handleEvent(event: HomeEvent) {
        when (event) {
            is OnRefresh -> disposables.add(
                firebaseRepository.getMyAuthorities().subscribeWithHandler(
                    this,
                    errorEvents,
                    { AuthoritiesFetchFunction(this)(it) }
                )
            )
            is OnQueueTargetLock -> {
                Log.d("####", "[HomeViewModel] -> Queue target device connection: ${event.authority.lockName}")
                // This uses value so the selection is in place synchronously before the
                // getLockDetail call below reads it back.
                selectedAuthority.value = event.authority
                disposables.add(
                    firebaseRepository.getLockDetail(
                        selectedAuthority.value!!.id,
                        selectedAuthority.value!!.lockType
                    ).subscribeWithHandler(
                        lifeCycle = this,
                        onSuccess = this::onGetLockDetail
                    )
                )
            }
            is OnSetLockType -> {
                selectedLockType.postValue(event.lockType)
                handleEvent(OnRefresh)
            }
            is OnDisconnect -> {
                // Any running scan is stopped before the connection is dropped.
                manager.disposeScan()
                manager.disconnect(this::onDeviceDisconnected)
            }
            is OnConnect -> manager.reconnect(
                { readLockStatus() },
                { onDeviceDisconnected() },
                { scanning.postValue(false) },
                { onDeviceDisconnected() }
            )
            is OnTryToSendCommand -> {
                // READ does not raise busy. Any failure of checkLockUsable clears it; on success
                // DeviceToggleConsumer sends the command.
                if (event.command != LockAction.READ) busy.postValue(true)
                // A successful usability check hands the original event to DeviceToggleConsumer.
                // An error clears busy and forwards the throwable to errorEvents.
                disposables.add(
                    firebaseRepository.checkLockUsable(
                        selectedAuthority.value!!.id,
                        selectedAuthority.value!!.lockType
                    ).subscribe(
                        DeviceToggleConsumer(this, event),
                        { busy.postValue(false); errorEvents.postValue(it) }
                    )
                )
            }
        }
    }

    private fun readLockStatus() {
        when {
            // For lockType 0 the status characteristic is read directly. A missing connection
            // becomes a DeviceConnectionError on the error path instead of a crash.
            selectedAuthority.value?.lockType == 0 -> {
                val connection = manager.connection
                val read: Single<ByteArray> = if (connection == null) {
                    Single.error(DeviceConnectionError())
                } else {
                    connection.readCharacteristic(smartManager.SMARTLOCK_READ)
                }
                disposables.add(
                    read.subscribeWithHandler(
                        onSuccess = this::onReadDevice,
                        lifeCycle = this
                    )
                )
            }
            // For lockType 1, reading goes through the protocol helper with lockKey. Any other
            // lock type triggers no read at all.
            selectedAuthority.value?.lockType == 1 -> disposables.add(
                singleManager.readLockStatus(manager.connection, lockKey).subscribeWithHandler(
                    lifeCycle = this, onSuccess = { onReadDevice(it) }
                )
            )
        }
    }

    /**
     * Connecting and re-reading share the same path, so a connection always refreshes the
     * displayed status.
     */
    fun onDeviceConnected() = readLockStatus()

    fun onDeviceDisconnected() {
        connecting.postValue(false)
    }

    /**
     * Expects at least 10 bytes, since index 2 holds the status and indexes 8 and 9 hold the
     * battery level. A shorter array throws an index exception.
     */
    fun onReadDevice(it: ByteArray) {
        Log.d("####", "[HomeViewModel] -> On read characteristic: ${it.contentToString()}")

        disposables.add(
            firebaseRepository.updateLockStatus(
                selectedAuthority.value!!.id,
                selectedAuthority.value!!.lockType,
                it[2] != 1.toByte()
            ).subscribeWithHandler(
                lifeCycle = this,
                onSuccess = { Log.d("####", "[HomeViewModel] -> Lock status has been updated.") }
            )
        )

        // Each byte becomes two lowercase hex digits, so negative bytes also yield exactly two
        // characters, for example 0xff gives "ff".
        val act = it.joinToString("-") { b -> "%02x".format(b) }.split("-")
        // The status stored remotely and the one shown come from the same test, byte 2 not equal
        // to 1.
        lockState.postValue(Pair(it[2] != 1.toByte(), true))
        connecting.postValue(true)
        scanning.postValue(false)
        // Bytes 9 and 8 (in that order) form the battery level in hex.
        batteryLevel.postValue("${act[9]}${act[8]}".toInt(16))
    }

    /**
     * A status of true is reported as UNLOCK and false as LOCK, in both the notification and
     * lockState.
     */
    fun onRunToggleDeviceFlow(status: Boolean) {
        Log.d(
            "####",
            "[HomeViewModel] -> Device has been " +
                    "${if (status) "unlocked" else "locked"} successfully."
        )

        val newState = if (status) LockMode.UNLOCK else LockMode.LOCK

        disposables.add(
            firebaseRepository.sendNotification(
                selectedAuthority.value!!.id,
                selectedAuthority.value!!.lockType,
                newState
            ).subscribeWithHandler(lifeCycle = this, onSuccess = {})
        )

        // Re-read the lock status after a short delay.
        Timer("Fixing", false).schedule(object : TimerTask() {
            override fun run() {
                readLockStatus()
            }
        }, 1000)
        // busy is cleared right away, before the delayed re-read runs one second later.
        busy.postValue(false)
        lockState.postValue(Pair(status, false))
    }

    /**
     * The key is stored before the Bluetooth check, so a later retry still has it even if this
     * attempt stops early.
     */
    private fun onGetLockDetail(it: Lock) {
        Log.d("####", "[HomeViewModel] -> Lock Ble name (${it.bleName}) has been fetch successfully.")
        it.bleName
        lockKey = it.key

        val deviceName = it.bleName

        // With Bluetooth off, only an error is posted and scanning is never raised.
        if (!manager.isBluetoothEnabled()) {
            errorEvents.postValue(BluetoothDisabledException())
            return
        }

        Log.d("####", "[HomeViewModel] -> Starting BLE discovery.")
        // scanning is raised before the scan starts. Its callbacks either read the status, report
        // a disconnection or clear scanning.
        scanning.postValue(true)

        manager.startScan(
            deviceName,
            { readLockStatus() },
            { onDeviceDisconnected() },
            { scanning.postValue(false) }
        )
    }
}
