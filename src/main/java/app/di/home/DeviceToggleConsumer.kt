package app.di.home

import app.lock.mode.LockAction
import app.util.DeviceConnectionError
import app.util.DeviceUnusableError
import com.polidea.rxandroidble2.RxBleConnection
import io.reactivex.Completable
import io.reactivex.functions.Consumer

/**
 * Acts on one usability check. A false result for LOCK or UNLOCK becomes DeviceUnusableError, and
 * READ ignores the value.
 */
class DeviceToggleConsumer<T : Any?>(private val viewModel: HomeViewModel,
                                     private val event: HomeEvent.SendCommandEvent) : Consumer<T> {

    override fun accept(isToggle: T) {
        viewModel.run {
            when (event.command) {
                // The emission must be a Boolean. selectedAuthority must be set, or the !! below
                // throws.
                LockAction.LOCK -> when (isToggle as Boolean) {
                    true -> {
                        // Lock type 0 matches the smartLocks entries. It writes directly to the
                        // primary characteristic, and any other type goes through toggleDevice.
                        if (selectedAuthority.value!!.lockType == 0) {
                            val connection: RxBleConnection? = bleManager.connection
                            // The write command is only built here, nothing subscribes to it
                            if (connection == null)
                                Completable.error(DeviceConnectionError())
                            else
                                Completable.fromSingle(connection.writeCharacteristic(
                                        smartManager.primaryCharacteristic,
                                        byteArrayOf(96)
                                ))
                        } else {
                            // bleManager.connection may be null here and is passed on as it is.
                            disposables.add(deviceRepository.toggleDevice(bleManager.connection, lockKey)
                                    .subscribe(FunctionConsumer(ToggleDeviceFlowFunction(this)),
                                            Consumer<Throwable> { errorEvents.accept(it) }))
                        }
                    }
                    else -> errorEvents.accept(DeviceUnusableError())
                }
                LockAction.UNLOCK -> when (isToggle as Boolean) {
                    true -> {
                        // Unlock mirrors lock but targets the secondary characteristic with the
                        // same payload.
                        if (selectedAuthority.value!!.lockType == 0) {
                            val connection: RxBleConnection? = bleManager.connection
                            // The write command is only built here, nothing subscribes to it
                            if (connection == null)
                                Completable.error(DeviceConnectionError())
                            else
                                Completable.fromSingle(connection.writeCharacteristic(
                                        smartManager.secondaryCharacteristic,
                                        byteArrayOf(96)
                                ))
                        } else {
                            disposables.add(deviceRepository.toggleDevice(bleManager.connection, lockKey)
                                    .subscribe(FunctionConsumer(ToggleDeviceFlowAltFunction(this)),
                                            Consumer<Throwable> { errorEvents.accept(it) }))
                        }
                    }
                    else -> errorEvents.accept(DeviceUnusableError())
                }
                // READ runs whatever the emitted value, with ReadDeviceCopyFunction handling the
                // bytes read.
                LockAction.READ -> {
                    disposables.add(a.f.b.q.b0.a(deviceRepository.readDevice(bleManager.connection, lockKey),
                            this, ReadDeviceCopyFunction(this)))
                }
            }
        }
    }
}
