package com.dallemex.smartlock

import android.Manifest
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.location.LocationManager
import android.os.Looper
import app.data.LockManager
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.SmsOutbox
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.google.firebase.messaging.MessageOutbox
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.lock.StandInBleClient
import standin.lock.StandInLock
import java.time.Duration
import java.util.concurrent.atomic.AtomicReference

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

    /** Runs the main looper for about [ms] ms, its clock moving with real time, so the lock's thread can answer. */
    fun idle(ms: Long = 200) {
        val end = System.currentTimeMillis() + ms
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            Thread.sleep(10)
        } while (System.currentTimeMillis() < end)
    }

    /** Idles until [done] holds, for at most [ms]; tells whether it came to hold. */
    fun until(ms: Long = 8000, done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + ms
        while (!done() && System.currentTimeMillis() < end) idle(20)
        return done()
    }

    /** The stand-in database's snapshot at [path]. */
    fun snapshot(path: String): DataSnapshot {
        val out = AtomicReference<DataSnapshot>()
        FirebaseDatabase.getInstance().getReference(path).addListenerForSingleValueEvent(object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) = out.set(snapshot)
            override fun onCancelled(error: DatabaseError) = throw error.toException()
        })
        check(until { out.get() != null })
        return out.get()
    }

    /** The value stored at [path] in the stand-in database. */
    fun read(path: String): Any? = snapshot(path).value

    /** Launches the activity that [from] started last, or returns null when it started none. */
    fun next(from: Activity): Activity? {
        val intent = shadowOf(from).nextStartedActivity ?: return null
        val type = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
        return Robolectric.buildActivity(type, intent).setup().get()
    }
}
