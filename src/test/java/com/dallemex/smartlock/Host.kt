package com.dallemex.smartlock

import android.Manifest
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.location.LocationManager
import android.os.Looper
import app.data.LockManager
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.SmsOutbox
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.messaging.MessageOutbox
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.lock.StandInBleClient
import standin.lock.StandInLock

/**
 * The host's part, shared by RunApp and the tests: a phone with the permissions granted,
 * Bluetooth and location on, the stand-in lock handed to LockManager.instance, and the stand-in
 * backend empty but for the master key that only a server would hold.
 */
object Host {
    fun start(lock: StandInLock = StandInLock("LOCK_0001")): StandInLock {
        FirebaseAuth.getInstance().resetStandIn()
        FirebaseDatabase.getInstance().resetStandIn()
        SmsOutbox.MESSAGES.clear()
        MessageOutbox.MESSAGES.clear()
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN,
            Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT
        )
        BluetoothAdapter.getDefaultAdapter().enable()
        val locations = app.getSystemService(LocationManager::class.java)
        shadowOf(locations).setLocationEnabled(true)
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true)
        LockManager.instance = LockManager(StandInBleClient(lock))
        FirebaseDatabase.getInstance().getReference("Urls").child("masterKey")
            .setValue(StandInLock.DEFAULT_MASTER_KEY)
        return lock
    }

    /** Runs the main looper for about [ms] milliseconds, so the lock's thread can answer. */
    fun idle(ms: Long = 200) {
        val end = System.currentTimeMillis() + ms
        do {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        } while (System.currentTimeMillis() < end)
    }

    /** Launches the activity that [from] started last, or returns null when it started none. */
    fun next(from: Activity): Activity? {
        val intent = shadowOf(from).nextStartedActivity ?: return null
        val type = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
        return Robolectric.buildActivity(type, intent).setup().get()
    }
}
