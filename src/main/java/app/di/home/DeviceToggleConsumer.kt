/*
 * Carries out a lock, unlock or read command once an upstream check emits whether the selected
 * device may be toggled. LOCK and UNLOCK take one of two paths depending on the selected
 * authority's lockType. Type 0 writes a one-byte payload straight to a smart-lock characteristic
 * over the current BLE connection, and any other type hands the connection and lockKey to
 * singleManager. Every subscription is added to the view model's disposables, and each failure
 * path resets busy and posts the error to errorEvents.
 */
package app.di.home

import app.lock.mode.LockAction
import app.util.DeviceConnectionError
import app.util.DeviceUnusableError
import app.util.subscribeWithErrors
import com.polidea.rxandroidble2.RxBleConnection
import io.reactivex.Completable
import io.reactivex.functions.Consumer

class DeviceToggleConsumer<T : Any?>(private val viewModel: HomeViewModel,
                                     private val event: HomeEvent.OnTryToSendCommand) : Consumer<T> {

    override fun accept(isToggle: T) {
        viewModel.run {
            when (event.command) {
                // A false flag means the lock cannot be used, so busy is cleared and
                // DeviceUnusableError is posted instead of sending anything.
                LockAction.LOCK -> when (isToggle as Boolean) {
                    true -> {
                        // selectedAuthority must hold a value; a null one throws here.
                        if (selectedAuthority.value!!.lockType == 0) {
                            val connection: RxBleConnection? = manager.connection
                            // With no connection the chain fails at once with
                            // DeviceConnectionError; otherwise fromSingle drops the written bytes
                            // and completes, after which onRunToggleDeviceFlow(false) runs for
                            // LOCK.
                            disposables.add((if (connection == null)
                                Completable.error(DeviceConnectionError())
                            else
                                Completable.fromSingle(connection.writeCharacteristic(
                                        smartManager.primaryCharacteristic,
                                        byteArrayOf(96)
                                ))).subscribe({ onRunToggleDeviceFlow(false) }, { busy.postValue(false); errorEvents.postValue(it) }))
                        } else {
                            // manager.connection may be null here and is passed on as it is.
                            disposables.add(singleManager.toggleDevice(manager.connection, lockKey)
                                    .subscribe(FunctionConsumer(LockResultFunction(this)),
                                            Consumer<Throwable> { busy.postValue(false); errorEvents.postValue(it) }))
                        }
                    }
                    else -> { busy.postValue(false); errorEvents.postValue(DeviceUnusableError()) }
                }
                LockAction.UNLOCK -> when (isToggle as Boolean) {
                    true -> {
                        if (selectedAuthority.value!!.lockType == 0) {
                            val connection: RxBleConnection? = manager.connection
                            // Same write as LOCK but to secondaryCharacteristic, and success
                            // passes true to onRunToggleDeviceFlow.
                            disposables.add((if (connection == null)
                                Completable.error(DeviceConnectionError())
                            else
                                Completable.fromSingle(connection.writeCharacteristic(
                                        smartManager.secondaryCharacteristic,
                                        byteArrayOf(96)
                                ))).subscribe({ onRunToggleDeviceFlow(true) }, { busy.postValue(false); errorEvents.postValue(it) }))
                        } else {
                            // The Boolean from toggleDevice is passed unchanged through
                            // UnlockResultFunction to onRunToggleDeviceFlow.
                            disposables.add(singleManager.toggleDevice(manager.connection, lockKey)
                                    .subscribe(FunctionConsumer(UnlockResultFunction(this)),
                                            Consumer<Throwable> { busy.postValue(false); errorEvents.postValue(it) }))
                        }
                    }
                    else -> { busy.postValue(false); errorEvents.postValue(DeviceUnusableError()) }
                }
                // READ runs whatever the emitted value, with ReadResultFunction handling the
                // bytes read.
                LockAction.READ -> {
                    disposables.add(singleManager.readLockStatus(manager.connection, lockKey).subscribeWithErrors(
                            this, onSuccess = ReadResultFunction(this)::invoke))
                }
            }
        }
    }
}
