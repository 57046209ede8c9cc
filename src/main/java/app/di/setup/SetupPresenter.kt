/*
 * Runs the lock setup flow as a view model. StartScan scans for deviceName, and the connect
 * callback posts the connection state and starts the IV exchange. TestUnlock runs a challenge over
 * the open connection. CreateLock stores the lock in the repository and then marks the user valid.
 * Callers set deviceName, lockName, lockType and privateKey before sending the matching events,
 * and onCleared disposes all subscriptions before it stops the scan and disconnects.
 */
package app.di.setup

import android.util.Log
import app.base.BaseViewModel
import app.core.LockRepository
import app.data.LockManager
import app.data.LockProtocol
import app.data.ChallengeStart
import app.di.home.FunctionConsumer
import app.util.DeviceConnectionError
import app.util.SingleEventLiveData
import io.reactivex.Completable
import java.text.SimpleDateFormat
import java.util.Calendar
import androidx.lifecycle.MutableLiveData

class SetupPresenter(val deviceManager: LockManager, val singleDeviceManager: LockProtocol, private val firebaseRepository: LockRepository) : BaseViewModel<SetupEvent>() {

  /**
   * While this is true, further CreateLock events are ignored; SetupCompleteAction sets it back to
   * false once setUserIsValid completes.
   */
  var isBusy = false
  var expectedChecksum = 0L
  var secretExponent = 0L
  /**
   * True after the connect callback and false after disconnect; postValue lets the callbacks
   * arrive off the main thread.
   */
  val connectionState: MutableLiveData<Boolean> = MutableLiveData()
  /**
   * Fires once for each finished setup, posted from SetupCompleteAction.
   */
  val deviceEvent = SingleEventLiveData<Unit>()

  /**
   * Only lockType 1 retries the unlock on failure; the value is also passed to createLock.
   */
  @JvmField
  var lockType = 1
  @JvmField
  var lockName = ""
  var deviceName = ""
  var privateKey = ""

  override fun onCleared() {
    disposables.dispose()
    disposables.dispose()
    deviceManager.disposeScan()
    deviceManager.disconnect()
  }

  override fun handleEvent(event: SetupEvent) {
    if (event is SetupEvent.StartScan) {
      Log.d("####", "[SETUP] -> Starting to discover devices for ${deviceName}.")
      deviceManager.startScan(deviceName, DeviceConnectedFunction(this), DeviceDisconnectedFunction(this))
    } else if (event is SetupEvent.TestUnlock) {
      if (lockType == 1) {
        // With no connection the chain is an immediate DeviceConnectionError, which goes to
        // UnlockErrorConsumer; with a connection, the challenge Single becomes a Completable and
        // its value is dropped.
        val disposable = deviceManager.connection?.let { c ->
          c.let { c -> singleDeviceManager.generateIv(c).flatMap(ChallengeStart(singleDeviceManager, c, privateKey)) }.let { Completable.fromSingle(it) }
        } ?: Completable.error(DeviceConnectionError())
        disposables.add(disposable.subscribe(DeviceUnlockedAction, UnlockErrorConsumer))
      }
    } else if (event is SetupEvent.CreateLock) {
      if (!isBusy) {
        val dateFormatter = SimpleDateFormat("yyyy-MM-dd")
        var calendar = Calendar.getInstance()
        val currentDay = dateFormatter.format(calendar.time)
        // The formatter is reused: the first pattern gives the local day and this one gives the
        // zone name, so the start value is midnight of today in the local zone.
        dateFormatter.applyPattern("z")
        calendar = Calendar.getInstance()
        val currentTimeZone = dateFormatter.format(calendar.time)
        
        val disposable = firebaseRepository.createLock(deviceName, lockName, lockType, -1, "$currentDay 00:00:00 $currentTimeZone",
          "2050-01-01 23:59:59 GMT+03:00", 1, "1,1,1,1,1,1,1", privateKey)
          .doOnSubscribe(BusyFlagConsumer(this))
        // On success setUserIsValid runs; failures go to ErrorFlagConsumer.
        disposables.add(disposable.subscribe(FunctionRunAction(::setUserIsValid), ErrorFlagConsumer(this)))
      }
    }
  }

  fun onDeviceConnected() {
    Log.d("####", "[SETUP] -> Device has been connected.")
    connectionState.postValue(true)
    // The IV is sent right after connecting; SendIvFunction then runs the key exchange.
    disposables.add(singleDeviceManager.generateIv(deviceManager.connection).subscribe(FunctionConsumer(SendIvFunction(this)), SendIvErrorConsumer))
  }

  fun onDeviceDisconnected() {
    Log.d("####", "[SETUP] -> Device has been disconnected.")
    connectionState.postValue(false)
  }

  fun setUserIsValid() {
    disposables.add(firebaseRepository.setUserIsValid().subscribe(SetupCompleteAction(this), SetUserValidErrorConsumer))
  }
}
