/*
 * Robolectric tests of the lock journeys against a StandInLock reached through StandInBleClient.
 * They cover setting up a new single lock, the Home list per tab, connecting and reading state and
 * battery, unlocking with a notification, reconnecting on resume, auto-connect and a factory
 * reset. LockKit holds the shared steps: a signed-in owner, locks created through the app's
 * LockRepositoryImpl, and access to the client's device. Each test starts with Host.start on a
 * lock named ONS_FRONT1 and a signed-in owner. connectedHome seeds a single lock under that name,
 * gives the lock the record's key and opens Home with it chosen. Results are checked both on the
 * lock object and in the database.
 */
package com.dallemex.smartlock

import com.dallemex.smartlock.Host.read
import com.dallemex.smartlock.Host.until
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.auth.firebase.FirebaseAuthRepository
import app.core.LockRepositoryImpl
import app.core.PreferencesStore
import app.data.LockManager
import app.di.home.DeviceListAdapter
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.dallemex.smartlock.ui.main.MainActivity
import com.dallemex.smartlock.ui.setup.SetupActivity
import com.dallemex.smartlock.view.SingleLockView
import com.dallemex.smartlock.view.SmartLockView
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.google.firebase.messaging.MessageOutbox
import com.polidea.rxandroidble2.RxBleConnection.RxBleConnectionState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import standin.lock.StandInBleClient
import standin.lock.StandInLock
import java.time.Duration

/** Shared by LockJobsTest and LockRulesTest: waiting, a signed-in owner, a paired lock, reading the stand-in database. */
internal object LockKit {
    /**
     * Stored with every seeded lock record and set on the lock by connectedHome, so the record and
     * the lock hold the same key.
     */
    const val KEY = "06B263D1A662A9C1C8C9B5C6772E2DFF"

    /**
     * Goes through LockManager.instance, which Host.start sets; before that, the !! throws.
     */
    fun device() = (LockManager.instance!!.rxBle as StandInBleClient).device

    /**
     * Creates the owner account and waits until it is the current user, then returns its uid.
     */
    fun signIn(): String {
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("owner@lock.test", "secret1")
        check(until { FirebaseAuth.getInstance().currentUser != null })
        return FirebaseAuth.getInstance().currentUser!!.uid
    }

    /**
     * Builds a new repository on each call over the current FirebaseAuth and FirebaseDatabase
     * instances and the app's preferences.
     */
    fun repository() = LockRepositoryImpl(FirebaseAuthRepository(FirebaseAuth.getInstance(), FirebaseDatabase.getInstance()),
        PreferencesStore(RuntimeEnvironment.getApplication()))

    /** Stores a lock of [type] under the signed-in owner through the app's repository (as set-up does); returns its id. */
    fun seedLock(bleName: String, type: Int, name: String, counter: Int = -1): String {
        // Null while waiting, then true on success or the error on failure; the check message
        // shows which.
        var done: Any? = null
        // Every seeded lock gets the same validity window and weekday string. counter defaults to
        // -1, and j08 passes 0 for the lock it expects to be unusable.
        repository().createLock(bleName, name, type, counter, "2020-01-01 00:00:00 GMT", "2050-01-01 23:59:59 GMT+03:00",
            1, "1,1,1,1,1,1,1", KEY).subscribe({ done = true }, { done = it })
        check(until { done != null } && done == true) { "createLock: $done" }
        val uid = FirebaseAuth.getInstance().currentUser!!.uid
        @Suppress("UNCHECKED_CAST")
        val mine = read("users/$uid/locks/" + (if (type == 0) "smartLocks" else "singleLocks")) as Map<String, Map<String, Any?>>
        // The id is found by lock name, so two seeded locks with one name would yield whichever
        // comes first.
        return mine.entries.first { it.value["lockName"] == name }.key
    }
}

@RunWith(RobolectricTestRunner::class)
class LockJobsTest {
    /**
     * Set in setUp, so each test gets its own lock and owner.
     */
    private lateinit var lock: StandInLock
    private lateinit var uid: String

    @Before
    fun setUp() {
        // This lock is handed to Host.start so LockManager talks to it; its name is the bleName
        // connectedHome seeds.
        lock = Host.start(StandInLock("ONS_FRONT1"))
        uid = LockKit.signIn()
    }

    /**
     * Dispatches a down and an up at (x, y) in the view's coordinates, so views that handle raw
     * touches see a tap at that point, which performClick would not give them.
     */
    private fun tap(view: View, x: Float = 1f, y: Float = 1f) {
        val t = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0))
    }

    /** Lock name -> usable, as the Home rows show them. */
    private fun rows(m: MainActivity) = (m.findViewById<RecyclerView>(R.id.rvDevices).adapter as DeviceListAdapter)
        .lockStatuses.entries.associate { it.key.lockName to it.value }

    /** The owner's single lock "Front door" paired with the stand-in, Home opened and the lock selected and connected. */
    private fun connectedHome(): Pair<ActivityController<MainActivity>, String> {
        // Type 1 is a single lock, and the bleName is the lock's own name.
        val id = LockKit.seedLock(lock.name, 1, "Front door")
        // Makes the lock's key match the one saved in the seeded record.
        lock.setKeyHex(LockKit.KEY)
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        // Fixture.chooseFirstLock is expected to leave the lock selected and connected, as j09
        // checks without waiting.
        Fixture.chooseFirstLock(controller.get())
        return controller to id
    }

    @Test
    fun j07_setUpNewSingleLock() {
        // Every step is driven by the same btContinue button; until waits after the steps that
        // involve the lock.
        val a = Robolectric.buildActivity(SetupActivity::class.java).setup().get()
        val next = a.findViewById<View>(R.id.btContinue)
        a.findViewById<View>(R.id.ivPicker1).performClick()
        next.performClick()
        a.findViewById<TextView>(R.id.etDeviceName).text = lock.name
        next.performClick()
        // Step 3 alone is not enough: the lock must also hold a key before the next click.
        assertTrue(until { a.step == 3 && lock.keyHex != null })
        next.performClick() // unlock test
        assertTrue(until { !lock.isLocked })
        a.findViewById<TextView>(R.id.etInput).text = "Front door"
        // One click after naming and one more to save.
        next.performClick()
        next.performClick() // save
        assertTrue(until { a.isFinishing })
        assertEquals(MainActivity::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)
        // single() fails the test if setup wrote no lock or more than one.
        val (id, authority) = (read("users/$uid/locks/singleLocks") as Map<*, *>).entries.single()
        authority as Map<*, *>
        assertEquals("Front door", authority["lockName"])
        // The owner who sets up a lock gets userType 2, while the invited user in AuthRulesTest
        // gets 1.
        assertEquals(2L, authority["userType"])
        // The key the lock holds must equal the key saved on the lock record.
        assertEquals(lock.keyHex, read("singleLocks/$id/key"))
        assertEquals(lock.name, read("singleLocks/$id/bleName"))
        assertEquals(true, read("users/$uid/isValid"))
        // the app's secret exponent is drawn from the whole group, not from 100..499
        assertTrue(SetupActivity.getViewModel(a).secretExponent >= 500)
    }

    @Test
    fun j08_homeLockListPerTab() {
        LockKit.seedLock("ONS_FRONT1", 1, "Front door")
        LockKit.seedLock("ONS_BACK01", 1, "Back door")
        // counter = 0 makes this lock show as unusable, unlike the default -1.
        LockKit.seedLock("ONS_DRAWER", 1, "Old drawer", counter = 0)
        // Type 0 appears only on the smart-locks tab, so Garage is missing from the expected
        // singles list.
        LockKit.seedLock("ONS_GARAGE", 0, "Garage")
        val m = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val expected = mapOf("Front door" to true, "Back door" to true, "Old drawer" to false)
        assertTrue(until { rows(m) == expected })
        Fixture.tapItem(m.findViewById(R.id.bottomBarView), 4, 5)   // away to Settings and back: every ring again
        assertTrue(until { m.navController.currentDestination?.id == R.id.settingsFragment })
        Fixture.tapItem(m.findViewById(R.id.bottomBarView), 0, 5)
        // The rows must come back equal once Home is shown again.
        assertTrue(until { m.navController.currentDestination?.id == R.id.homeFragment && rows(m) == expected })
        assertEquals(View.VISIBLE, m.findViewById<View>(R.id.singleLockView).visibility)
        val tabs = m.findViewById<View>(R.id.tabView)
        tap(tabs, tabs.width / 4f, tabs.height / 2f) // the left tab: smart locks
        // Switching tabs replaces the list with Garage alone and swaps singleLockView for
        // smartLockView.
        assertTrue(until { rows(m) == mapOf("Garage" to true) })
        assertEquals(View.VISIBLE, m.findViewById<SmartLockView>(R.id.smartLockView).visibility)
        assertEquals(View.GONE, m.findViewById<View>(R.id.singleLockView).visibility)
    }

    @Test
    fun j09_selectLockConnectReadStateAndBattery() {
        // State and battery are set before connecting, so the first reads see them.
        lock.isLocked = false
        // 5650 mV is expected to show as ic_battery_level_1.
        lock.batteryMillivolts = 5650
        val (controller, id) = connectedHome()
        val m = controller.get()
        assertEquals("Front door", m.findViewById<TextView>(R.id.tvTitle).text.toString())
        assertEquals(RxBleConnectionState.CONNECTED, LockKit.device().connectionState)
        assertTrue(until { m.findViewById<SingleLockView>(R.id.singleLockView).isOpen })
        val battery = m.findViewById<ImageView>(R.id.ivBattery).drawable
        assertEquals(R.drawable.ic_battery_level_1, shadowOf(battery).createdFromResId)
        // The open state read from the lock is also written to currentLockState, where true means
        // unlocked.
        assertTrue(until { read("singleLocks/$id/currentLockState") == true })
    }

    @Test
    fun j10_lockUnlockFromHomeWithNotification() {
        val (controller, id) = connectedHome()
        // Not set by this test, so the lock begins locked.
        assertTrue(lock.isLocked)
        // A touch on the view, not performClick, is what toggles the lock.
        tap(controller.get().findViewById(R.id.singleLockView))
        assertTrue(until { !lock.isLocked })
        assertTrue(until { read("singleLocks/$id/currentLockState") == true })
        // Exactly one message is allowed, carrying this lock's id and command "1" for the unlock.
        val message = MessageOutbox.MESSAGES.single()
        assertEquals(id, message.data["lockId"])
        assertEquals("1", message.data["command"])
    }

    @Test
    fun j11_reconnectOnResumeDisconnectOnLeave() {
        val (controller, _) = connectedHome()
        val manager = LockManager.instance!!
        // Pausing Home must drop the BLE connection and clear LockManager.connection.
        controller.pause()
        assertTrue(until { LockKit.device().connectionState == RxBleConnectionState.DISCONNECTED })
        assertNull(manager.connection)
        // The lock is opened while disconnected, so seeing it open after resume proves the state
        // was read again on reconnect.
        lock.isLocked = false
        Host.idle(400)
        controller.resume()
        assertTrue(until { LockKit.device().connectionState == RxBleConnectionState.CONNECTED && manager.connection != null })
        assertTrue(until { controller.get().findViewById<SingleLockView>(R.id.singleLockView).isOpen })
    }

    private fun openLockSettings(m: MainActivity): CompoundButton {
        shadowOf(m).clickMenuItem(R.id.action_lock_settings)
        // A non-null tag on the switch is taken as the sign that the settings screen has loaded
        // the lock's settings.
        assertTrue(until { m.findViewById<CompoundButton>(R.id.swPrefAutoConnect)?.tag != null })
        return m.findViewById(R.id.swPrefAutoConnect)
    }

    @Test
    fun j12_lockSettingsAutoConnect() {
        val (controller, id) = connectedHome()
        val switch = openLockSettings(controller.get())
        // Auto mode starts off, and one click must turn it on both on the lock and in the record.
        assertFalse(switch.isChecked)
        switch.performClick()
        assertTrue(until { lock.isAutoMode })
        assertTrue(until { read("singleLocks/$id/autoMode") == true })
    }

    @Test
    fun j15_factoryResetWithMasterKey() {
        val (controller, id) = connectedHome()
        val m = controller.get()
        openLockSettings(m)
        // btReset opens a confirmation dialog, and its positive button starts the reset.
        m.findViewById<View>(R.id.btReset).performClick()
        (ShadowDialog.getLatestDialog() as MaterialDialog).getActionButton(WhichButton.POSITIVE).performClick()
        // After the reset the lock holds no key, the success toast is shown, and the owner's entry
        // for the lock is removed.
        assertTrue(until { lock.keyHex == null })
        assertTrue(until { ShadowToast.getTextOfLatestToast() == m.getString(R.string.toast_task_success) })
        assertNull(read("users/$uid/locks/singleLocks/$id"))
    }
}
