/*
 * Keeps a single BLE link to a lock through RxAndroidBle. startScan finds the target by device
 * name, reusing a remembered device when one exists. connectDevice watches connection state and
 * opens the connection. reconnect retries no sooner than a minimum interval after the last
 * disconnect. disconnect and clear tear things down. All methods share the three disposables, the
 * connecting flag, connectedDevice, connection, knownDevices and lastDisconnectMillis, so each
 * step resets the state that the next step relies on.
 */
package app.data

import android.bluetooth.BluetoothAdapter
import android.os.Build
import android.os.Handler
import android.util.Log
import app.util.BluetoothDisabledException
import com.polidea.rxandroidble2.RxBleClient
import com.polidea.rxandroidble2.RxBleConnection
import com.polidea.rxandroidble2.RxBleDevice
import com.polidea.rxandroidble2.Timeout
import com.polidea.rxandroidble2.scan.ScanSettings
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit

class LockManager(val rxBle: RxBleClient) {
    /**
     * Holds the establishConnection subscription; disposing it closes the BLE connection.
     */
    var connectionDisposable: Disposable? = null
    /**
     * Holds the subscription to the device's connection-state changes.
     */
    var connectDisposable: Disposable? = null
    var scanDisposable: Disposable? = null
    /**
     * Keyed by device name, not by MAC, because connectDevice stores entries under device.name.
     * Only clear() empties it.
     */
    val knownDevices : MutableMap<String, RxBleDevice> = mutableMapOf()
    /**
     * Set on CONNECTED, and kept after a disconnect so reconnect can reuse it. startScan nulls it
     * when the target name differs.
     */
    var connectedDevice: RxBleDevice? = null
    var connection: RxBleConnection? = null
    /**
     * Starts at 0, so the first reconnect always finds the elapsed time large enough to try right
     * away.
     */
    var lastDisconnectMillis = 0L
    /**
     * True from subscription or the CONNECTING state until CONNECTED, DISCONNECTED or a connection
     * error. disconnect() does nothing while it is set.
     */
    var connecting = false
    /**
     * 300 ms on API levels above 22, and 2000 ms on 22 and below.
     */
    val reconnectIntervalMillis
            get() = if (Build.VERSION.SDK_INT > 22) { 300L } else { 2000L }


    companion object {
        private const val TAG = "####"
        @JvmField
        var instance: LockManager? = null
    }

    /**
     * Returns false when the device has no Bluetooth adapter as well as when Bluetooth is off.
     */
    fun isBluetoothEnabled() = BluetoothAdapter.getDefaultAdapter()?.isEnabled ?: false

    fun disposeScan() {
        scanDisposable?.dispose()
        scanDisposable = null
    }


    /* Scanning and searching for lock by BLE*/
    fun startScan(
        target: String,
        onConnected: () -> Unit = NoOpAction,
        onDisconnected: () -> Unit = NoOpAction,
        onError: (Throwable) -> Unit = ErrorSink
    ) {
        if (!isBluetoothEnabled()) {
            onError(BluetoothDisabledException())
            return
        }
        // Keeps the remembered device only when its name matches the target, so a later reconnect
        // cannot pick up a different lock.
        if (target != connectedDevice?.name) {
            connectedDevice = null
        }
        // Drops any running scan and the current connection. onDisconnected then runs even if
        // nothing was connected.
        disposeScan()
        connectionDisposable?.dispose()
        connectionDisposable = null
        onDisconnected()
        // Keys are names, so knownMac is compared with the target name. On a hit it reconnects
        // without scanning, and the return exits startScan from inside the inline forEach.
        knownDevices.forEach { (knownMac, knownDevice) ->
            if (knownMac == target) {
                Log.d(
                    TAG,
                    "[LOCK MANAGER] -> This device has found before. Reconnecting..."
                )
                connectDevice(
                    knownDevice,
                    onConnected,
                    onDisconnected,
                    ErrorIgnorer
                )
                return
            }
        }

        // A low-latency scan that runs until the target is found, the scan fails, or
        // disposeScan/clear stops it.
        scanDisposable = rxBle
            .scanBleDevices(
                ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build()
            )
            .subscribe({ scanResult ->

                if (scanResult.bleDevice.name != null) {
                    Log.d(TAG, "[LOCK MANAGER] -> Bluetooth device found: ".plus(scanResult.bleDevice.name))
                    // Devices without a name are skipped. The first device whose name matches
                    // starts a connection, and the scan is then stopped.
                    if (scanResult.bleDevice.name == target) {
                        connectDevice(
                            scanResult.bleDevice,
                            onConnected,
                            onDisconnected,
                            onError
                        )
                        scanDisposable?.dispose()
                        scanDisposable = null
                    }
                }

            }, ScanErrorHandler(onError))
    }

    /**
     * Logs the scan failure and forwards it unchanged to the caller's onError.
     */
    class ScanErrorHandler(val onError: (Throwable) -> Unit): Consumer<Throwable> {
        override fun accept(t: Throwable) {
            Log.d(TAG, "[LOCK MANAGER] -> Bluetooth scan error: ".plus(t))
            onError(t)
        }
    }


    /* Handle connecting to the lock*/
    fun connectDevice(
        device: RxBleDevice,
        connect: () -> Unit,
        disconnect: () -> Unit,
        errorHandler: (Throwable) -> Unit
    ) {
        if (!isBluetoothEnabled()) {
            errorHandler(BluetoothDisabledException())
            return
        }
        Log.d(TAG, "[LOCK MANAGER] -> Connecting device: ".plus(device.name))
        // Drops the previous connection and state subscriptions, so callbacks from an older device
        // stop arriving.
        connectionDisposable?.dispose()
        connectionDisposable = null
        connectDisposable?.dispose()
        connectDisposable = null
        connectDisposable = device.observeConnectionStateChanges().subscribe { connectionState ->
            when (connectionState ?: return@subscribe) {
                RxBleConnection.RxBleConnectionState.CONNECTED -> {
                    Log.d(
                        TAG,
                        "[LOCK MANAGER] -> Device ".plus(device.name)
                            .plus(" has been connected. (").plus(device.macAddress).plus(")")
                    )
                    // A device with a null name throws NullPointerException here instead of being
                    // remembered.
                    knownDevices[device.name ?: throw NullPointerException()] = device
                    connectedDevice = device
                    connecting = false
                }
                RxBleConnection.RxBleConnectionState.CONNECTING -> {
                    connecting = true
                }
                // Stamps the time used by reconnect and drops the connection, but leaves
                // connectedDevice in place so it can be reconnected.
                RxBleConnection.RxBleConnectionState.DISCONNECTED -> {
                    Log.d(
                        TAG,
                        "[LOCK MANAGER] -> Device ".plus(device.name)
                            .plus(" has been disconnected. (").plus(device.macAddress).plus(")")
                    )

                    lastDisconnectMillis = System.currentTimeMillis()
                    connection = null
                    connecting = false
                    disconnect()
                }
                else -> {
                }
            }
        }
        // autoConnect is false, with a 5-second timeout; onConnected runs only after the new
        // connection is stored.
        connectionDisposable = device
            .establishConnection(false, Timeout(5000L, TimeUnit.MILLISECONDS))
            .doOnSubscribe {
                connecting = true
            }
            .subscribe({ newConnection ->
                this.connection = newConnection
                connect()
            }, { error ->
                Log.d(TAG, "[LOCK MANAGER] -> Connection error: ".plus(error))
                // On failure clear() forgets every device. A later reconnect therefore finds no
                // connectedDevice and reports reconnecting(false).
                disconnect()
                connecting = false
                clear()
                errorHandler(error)
            })
    }


    fun reconnect(
        onConnected: () -> Unit,
        onDisconnected: () -> Unit,
        reconnecting: (Boolean) -> Unit,
        onError: (Throwable) -> Unit
    ) {
        if (!isBluetoothEnabled()) {
            onError(BluetoothDisabledException())
            return
        }
        val timeFromLastDisconnect = (System.currentTimeMillis() - lastDisconnectMillis)
        when {
            // Example: with a 300 ms interval and a disconnect 100 ms ago, this branch is skipped
            // and a retry is scheduled in 200 ms.
            timeFromLastDisconnect >= reconnectIntervalMillis -> {
                // While the connection subscription is still live, no new attempt is made. The
                // caller gets true if a connect is in progress and false if already connected.
                if (connectionDisposable != null && !connectionDisposable!!.isDisposed) {
                    if (connecting) {
                        Log.d(
                            TAG,
                            "[LOCK MANAGER] -> You are already trying to connect to device..."
                        )
                        reconnecting(true)
                    } else {
                        Log.d(
                            TAG,
                            "[LOCK MANAGER] -> You are still connected to device..."
                        )
                        reconnecting(false)
                    }
                    return
                }
                val device = connectedDevice
                if (device != null) {
                    Log.d(TAG, "[LOCK MANAGER] -> Trying to reconnect to device...")
                    connectDevice(device, onConnected, onDisconnected, onError)
                    reconnecting(true)
                } else {
                    reconnecting(false)
                }
            }
            else -> {
                Log.d(TAG, "[LOCK MANAGER] -> Scheduling to reconnect to device...")

                reconnecting(true)
                // Handler() binds to the calling thread's Looper, so reconnect must run on a
                // Looper thread. The retry repeats every check from the start.
                Handler().postDelayed(
                    { reconnect(onConnected, onDisconnected, reconnecting, onError) },
                    reconnectIntervalMillis - timeFromLastDisconnect
                )
            }
        }
    }

    fun disconnect(onDisconnected: () -> Unit = NoOpAction) {
        Log.d(
            TAG,
            "[LOCK MANAGER] -> Trying to disconnect from device if it is connected..."
        )
        disposeScan()
        // Skipped entirely while connecting, so onDisconnected is not called in that case. The
        // remembered devices are kept for reconnect.
        if (!connecting) {
            Log.d(TAG, "[LOCK MANAGER] -> Disconnecting from device...")
            connectionDisposable?.dispose()
            connectionDisposable = null
            connection = null
            onDisconnected()
        }
    }


    /**
     * Disposes all three subscriptions and forgets every device, so the next startScan has to scan
     * from scratch.
     */
    fun clear() {
        this.connectionDisposable?.dispose()
        this.connectionDisposable = null

        this.connectDisposable?.dispose()
        this.connectDisposable = null

        scanDisposable?.dispose()
        scanDisposable = null

        this.connectedDevice = null
        this.connection = null
        this.knownDevices.clear()
    }
}
