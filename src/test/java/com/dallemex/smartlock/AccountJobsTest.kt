/*
 * Robolectric tests that drive MainActivity through lock settings, lock users, invitations,
 * history, profile, password, logout and push messages. Each test follows the same pattern:
 * Fixture first builds its preconditions through the app's own repository, then the test taps real
 * views, waits with Host.until and checks the result in the database with Host.snapshot. The
 * Fixture helpers rely on call order, because register and signIn change the current user that
 * uid(), ownerWithLock and invite act on. setUp calls Host.start before every test and keeps the
 * returned lock object that j20 drives.
 */
package com.dallemex.smartlock

import com.dallemex.smartlock.Host.snapshot
import com.dallemex.smartlock.Host.until
import android.app.Activity
import android.app.NotificationManager
import android.content.Intent
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.widget.NumberPicker
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import app.auth.firebase.FirebaseAuthRepository
import app.core.LockRepository
import app.core.LockRepositoryImpl
import app.core.PreferencesStore
import app.di.adduser.InvitationEvent
import app.di.login.LoginEvent
import app.di.register.RegisterEvent
import app.lock.mode.LockMode
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.afollestad.materialdialogs.customview.getCustomView
import com.afollestad.materialdialogs.datetime.utils.getDatePicker
import com.dallemex.smartlock.data.Authority
import com.dallemex.smartlock.service.FCMService
import com.dallemex.smartlock.ui.adduser.AddUserActivity
import com.dallemex.smartlock.ui.auth.AuthActivity
import com.dallemex.smartlock.ui.main.MainActivity
import com.dallemex.smartlock.view.SingleLockView
import com.google.android.material.tabs.TabLayout
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.messaging.MessageOutbox
import io.reactivex.Completable
import io.reactivex.Single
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import standin.lock.StandInLock
import java.time.Duration
import java.util.Calendar
import java.util.concurrent.atomic.AtomicReference

/** Preconditions shared by the account and sharing tests, set up through the app's own repository. */
internal object Fixture {
    /**
     * Used by both register and signIn, so a later sign-in matches the registration. j22 treats
     * this as the old password.
     */
    const val PASSWORD = "secret1"
    val app get() = RuntimeEnvironment.getApplication()
    /**
     * A new repository is built on every read, wired to the default auth and database instances.
     */
    val repo: LockRepository
        get() = LockRepositoryImpl(FirebaseAuthRepository(FirebaseAuth.getInstance(), FirebaseDatabase.getInstance()), PreferencesStore(app))

    /** The value or the error the single ends with. */
    fun <T : Any> outcome(single: Single<T>): Any {
        // Holds whichever callback fires first. It is atomic because the subscribe callbacks may
        // run off the test thread.
        val out = AtomicReference<Any>()
        // Both a success value and an error are stored in the same slot, so callers tell them
        // apart with "is Throwable", as j22 does.
        single.subscribe({ out.set(it) }, { out.set(it) })
        // The result of until is ignored. If the wait ends with nothing stored, the next line
        // raises the error.
        until { out.get() != null }
        return out.get() ?: error("no result")
    }

    /**
     * A completed Completable yields Unit. j22 compares against Unit to detect a successful login.
     */
    fun outcome(completable: Completable): Any = outcome(completable.toSingleDefault(Unit))

    fun <T : Any> value(single: Single<T>): T {
        val out = outcome(single)
        // A failure is rethrown as an AssertionError that keeps the original as its cause, so a
        // failing precondition fails the test.
        if (out is Throwable) throw AssertionError("failed: $out", out)
        // The cast is unchecked. A wrong T surfaces only where the caller uses the value.
        @Suppress("UNCHECKED_CAST") return out as T
    }

    fun done(completable: Completable) { value(completable.toSingleDefault(Unit)) }

    /**
     * The !! throws when no one is signed in, so this must follow register or signIn.
     */
    fun uid() = FirebaseAuth.getInstance().currentUser!!.uid

    /** Registers (and so signs in) a user; returns the uid. */
    fun register(email: String, first: String, invitation: String? = null): String {
        // Registration leaves the new user signed in, which is what lets uid() on the next line
        // return that user.
        done(repo.registerUser(RegisterEvent.OnRegister(email, PASSWORD, first, "Tester", "+905321234567", true, invitation)))
        return uid()
    }

    fun signIn(email: String) {
        // Signs out first so the login starts with no current user.
        FirebaseAuth.getInstance().signOut()
        done(repo.loginUser(LoginEvent.OnLogin(email, PASSWORD, null)))
    }

    /** A signed-in owner (owner@x.com) with one single lock "Front door". */
    fun ownerWithLock(): Authority {
        val uid = register("owner@x.com", "Ada")
        // The lock is created under whoever is signed in, which here is the owner just registered.
        done(repo.createLock("LOCK_0001", "Front door", 1, -1, "2020-01-01 00:00:00 GMT+03:00",
            "2050-01-01 23:59:59 GMT+03:00", 1, "1,1,1,1,1,1,1", LockKit.KEY))
        // createLock returns no id, so the id is read back from the owner's lock list. Taking the
        // first child relies on this owner having exactly one single lock.
        val lockId = snapshot("users/$uid/locks/singleLocks").children.first().key!!
        return Authority(lockId, "Front door", 2, 1)
    }

    /** An invitation code made by the signed-in user for [lock]. */
    fun invite(lock: Authority, name: String, counter: Int = -1, start: String = "2020-01-01 00:00:00 GMT+03:00",
               end: String = "2050-01-01 23:59:59 GMT+03:00", days: String = "1,1,1,1,1,1,1"): String =
        value(repo.createInvitation(InvitationEvent.CreateInvitationCode(lock.id, "guest@x.com", "+905321112233", name,
            0, lock.lockType, counter, start, end, 1, days, "2024-01-01 10:00:00 GMT+03:00")))

    /** Owner's lock shared with a guest (guest@x.com, via a code); the owner is signed in again. */
    fun ownerWithGuest(): Pair<Authority, String> {
        val lock = ownerWithLock()
        // The invitation is created while the owner is signed in.
        val code = invite(lock, "Bob Guest")
        // Registering with the code signs the guest in and attaches the guest to the lock. That is
        // why the owner signs in again on the next line.
        val guest = register("guest@x.com", "Bob", code)
        signIn("owner@x.com")
        return lock to guest
    }

    /**
     * Runs ten rounds of advancing the paused main looper by 20ms of virtual time, then sleeping
     * 5ms of real time. The sleeps give other threads time to post their results, about 200ms of
     * looper time in all.
     */
    fun settle() = repeat(10) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); Thread.sleep(5) }

    /**
     * setup() runs the activity through creation, start and resume. settle() then drains the work
     * the first screen posts.
     */
    fun main(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get().also { settle() }

    /** Lays out a list (the paused looper draws no frames by itself) and returns its rows. */
    fun rows(rv: RecyclerView): List<View> {
        // A fixed 1080x1920 size makes the RecyclerView bind and lay out its rows. Only rows that
        // fit this area are returned, not the whole adapter.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 1080, 1920)
        return (0 until rv.childCount).map { rv.getChildAt(it) }
    }

    /** Taps item [index] of a bar of [count] equal items drawn on one view (bottom bar, tab view). */
    fun tapItem(view: View, index: Int, count: Int) {
        // Lays the view out at 1080x150 only when it has no size yet, so views already laid out by
        // the activity keep their own size.
        if (view.width == 0) {
            view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(150, View.MeasureSpec.EXACTLY))
            view.layout(0, 0, 1080, 150)
        }
        // The tap lands at the centre of the slot. For example, index 2 of 5 on a 1080px view
        // gives 1080*2.5/5 = 540.
        val x = view.width * (index + 0.5f) / count
        // A DOWN and an UP at the same point form a tap. The event times are 0 because only the
        // coordinates are used here.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, view.height / 2f, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, view.height / 2f, 0))
    }

    /** Chooses Home's first lock and waits until it is connected; returns the lock view. */
    fun chooseFirstLock(main: MainActivity): SingleLockView {
        val devices = find<RecyclerView>(main, R.id.rvDevices)
        // The list must have at least one row before the first lock is clicked.
        assertTrue(until { devices.childCount > 0 })
        devices.getChildAt(0).performClick()
        val lockView = find<SingleLockView>(main, R.id.singleLockView)
        // Returns only once the lock view reports control as enabled, that is, once it is
        // connected.
        assertTrue(until { lockView.controlEnabled })
        return lockView
    }

    /** The view [id] of [activity], once the screen holding it is shown. */
    fun <T : View> find(activity: Activity, id: Int): T {
        // The wait result is ignored. If the view is still missing, the next line throws an
        // AssertionError naming the resource entry.
        until { activity.findViewById<View>(id) != null }
        return activity.findViewById(id) ?: throw AssertionError("no view " + app.resources.getResourceEntryName(id))
    }

    /**
     * Expects the latest dialog to be a MaterialDialog; any other dialog type makes the cast
     * throw.
     */
    fun confirmDialog() {
        (ShadowDialog.getLatestDialog() as MaterialDialog).getActionButton(WhichButton.POSITIVE).performClick()
    }

    fun toast(res: Int) = app.getString(res)

    /** Waits for the toast of [res]; true once it showed. */
    fun toasted(res: Int): Boolean {
        // After waiting, the check is repeated because until's result is not returned here.
        until { ShadowToast.showedToast(toast(res)) }
        return ShadowToast.showedToast(toast(res))
    }
}

@RunWith(RobolectricTestRunner::class)
class AccountJobsTest {
    private fun <T : View> MainActivity.v(id: Int): T = Fixture.find(this, id)

    /**
     * The lock object returned by Host.start. j20 sets its key and reads its locked state.
     */
    private lateinit var standIn: StandInLock

    @Before
    fun setUp() {
        standIn = Host.start()
    }

    private fun openLockSettings(main: MainActivity, lock: Authority) {
        // Navigates straight to lock settings with the Authority argument, skipping the Home list.
        main.navController.navigate(R.id.lockSettingsFragment, bundleOf("authority" to lock))
        until { main.navController.currentDestination?.id == R.id.lockSettingsFragment }
    }

    @Test
    fun j13_renameLock() {
        // The owner stays signed in, so uid() on the next line is the owner's.
        val lock = Fixture.ownerWithLock()
        val uid = Fixture.uid()
        val main = Fixture.main()
        openLockSettings(main, lock)
        main.v<View>(R.id.lyLockName).performClick()
        until { main.navController.currentDestination?.id == R.id.lockChangeNameFragment }
        main.v<TextView>(R.id.etLockName).text = "Back door"
        main.v<View>(R.id.btUpdate).performClick()
        assertTrue(Fixture.toasted(R.string.toast_lock_name_updated))
        // The new name must appear both in the owner's own lock list and in the lock's user entry.
        assertEquals("Back door", snapshot("users/$uid/locks/singleLocks/${lock.id}/lockName").value)
        assertEquals("Back door", snapshot("singleLocks/${lock.id}/users/$uid/lockName").value)
        // After the update, the screen is expected to return to lock settings.
        assertEquals(R.id.lockSettingsFragment, main.navController.currentDestination?.id)
    }

    @Test
    fun j14_deleteLock() {
        val lock = Fixture.ownerWithLock()
        val uid = Fixture.uid()
        val main = Fixture.main()
        openLockSettings(main, lock)
        main.v<View>(R.id.btDelete).performClick()
        // Deleting goes through a confirmation dialog, which is accepted here.
        Fixture.confirmDialog()
        assertTrue(Fixture.toasted(R.string.toast_task_success))
        // Both sides of the owner–lock link must be gone, and the app is expected to return to
        // Home.
        assertFalse(snapshot("users/$uid/locks/singleLocks/${lock.id}").exists())
        assertFalse(snapshot("singleLocks/${lock.id}/users/$uid").exists())
        assertEquals(R.id.homeFragment, main.navController.currentDestination?.id)
    }

    private fun openLockUsers(main: MainActivity, lock: Authority): List<View> {
        openLockSettings(main, lock)
        main.v<View>(R.id.lyLockUsers).performClick()
        val rv = main.v<RecyclerView>(R.id.rvUsers)
        // Two rows are expected: the owner and the one guest that ownerWithGuest adds.
        until { rv.adapter?.itemCount == 2 }
        return Fixture.rows(rv)
    }

    @Test
    fun j16_listLockUsers() {
        val (lock, _) = Fixture.ownerWithGuest()
        val rows = openLockUsers(Fixture.main(), lock)
        // single() fails unless exactly one row shows the guest's name.
        val guest = rows.single { it.findViewById<TextView>(R.id.tvUserName).text == "Bob Guest" }
        assertEquals(View.VISIBLE, guest.findViewById<View>(R.id.ibDelete).visibility)
        // The guest was invited with counter -1, and the row is expected to show the limitless
        // text.
        assertTrue(guest.findViewById<TextView>(R.id.tvPermission).text.contains(Fixture.toast(R.string.limitless)))
    }

    @Test
    fun j17_removeLockUser() {
        val (lock, guestUid) = Fixture.ownerWithGuest()
        val main = Fixture.main()
        // The guest's uid comes from ownerWithGuest. The owner is the one signed in while
        // deleting.
        val guest = openLockUsers(main, lock).single { it.findViewById<TextView>(R.id.tvUserName).text == "Bob Guest" }
        guest.findViewById<View>(R.id.ibDelete).performClick()
        assertTrue(Fixture.toasted(R.string.toast_user_deleted))
        // The list must shrink to the owner alone.
        assertEquals(1, main.v<RecyclerView>(R.id.rvUsers).adapter!!.itemCount)
        // Removal must clear both the lock's user entry and the guest's own lock entry.
        assertFalse(snapshot("singleLocks/${lock.id}/users/$guestUid").exists())
        assertFalse(snapshot("users/$guestUid/locks/singleLocks/${lock.id}").exists())
    }

    @Test
    fun j18_inviteUser() {
        val lock = Fixture.ownerWithLock()
        val main = Fixture.main()
        // Index 2 of the five bottom-bar items opens adding a user.
        Fixture.tapItem(main.v(R.id.bottomBarView), 2, 5)
        val list = main.v<RecyclerView>(R.id.recyclerView)
        // Only the owner's single lock is expected in the list.
        until { list.adapter?.itemCount == 1 }
        Fixture.rows(list)[0].performClick()
        // Clicking the lock starts AddUserActivity, which Host.next returns.
        val add = Host.next(main) as AddUserActivity
        add.findViewById<TextView>(R.id.etEmail).text = "guest@x.com"
        add.findViewById<TextView>(R.id.etName).text = "Bob Guest"
        // The phone is typed without a country prefix. The stored value checked below carries one.
        add.findViewById<TextView>(R.id.etPhone).text = "5321234567"
        add.findViewById<View>(R.id.btCreate).performClick()          // contact -> role
        add.findViewById<View>(R.id.lyAdmin).performClick()
        add.findViewById<View>(R.id.btCreate).performClick()          // role -> dates
        // Per the existing comment, tab 1 shows the date pickers instead of the short options.
        add.findViewById<TabLayout>(R.id.tabLayout).getTabAt(1)!!.select()   // long: the pickers
        add.findViewById<View>(R.id.lyEndDate).performClick()
        (ShadowDialog.getLatestDialog() as MaterialDialog).getDatePicker().setDate(2027, Calendar.MARCH, 5)
        Fixture.confirmDialog()
        add.findViewById<View>(R.id.lyUsageCount).performClick()
        val counts = ShadowDialog.getLatestDialog() as MaterialDialog
        // The picker is set to 4, but the screen and the stored counter are expected to show 3.
        counts.getCustomView().findViewById<NumberPicker>(R.id.numberPicker).value = 4
        Fixture.confirmDialog()
        // Lets the dialog results reach the text views before they are read.
        Fixture.settle()
        val shown = listOf(R.id.tvEndDate, R.id.tvEndTime, R.id.tvUsageCount).map { add.findViewById<TextView>(it).text.toString() }
        // The chosen end date comes with an end time of 23:59:00.
        assertEquals(listOf("2027-03-05", "23:59:00", "3"), shown)
        add.findViewById<View>(R.id.btCreate).performClick()          // create the code
        until { add.currentPage == AddUserActivity.PAGE_COMPLETE }
        val codes = snapshot("invitationCodes").children.toList()
        // ownerWithLock creates no codes, so exactly one code must exist, and its key is the code
        // shown to the user.
        assertEquals(1, codes.size)
        val code = codes[0].key!!
        assertEquals(code, add.findViewById<TextView>(R.id.tvInvitation).text.toString())
        val stored = codes[0]
        assertEquals(lock.id, stored.child("lockID").value)
        assertEquals("+905321234567", stored.child("phoneNumber").value)
        assertEquals("Bob Guest", stored.child("fullName").value)
        // userType 1 is expected after choosing the admin row.
        assertEquals(1L, (stored.child("userType").value as Number).toLong())
        assertEquals(3L, (stored.child("counter").value as Number).toLong())
        // Only the date and time are fixed. The zone suffix that follows is not checked.
        assertTrue((stored.child("endDate").value as String).startsWith("2027-03-05 23:59:00 "))
        assertEquals("1,1,1,1,1,1,1", stored.child("repeatDays").value)

        // Sending opens an SMS intent addressed to the stored phone number, with the code in its
        // body. It also queues a push message carrying the lock id, read below from MessageOutbox.
        add.findViewById<View>(R.id.btSend).performClick()
        val sms = shadowOf(add).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, sms.action)
        assertEquals("smsto:+905321234567", sms.data.toString())
        assertTrue(sms.getStringExtra("sms_body")!!.contains(code))
        until { MessageOutbox.MESSAGES.isNotEmpty() }
        assertEquals(lock.id, MessageOutbox.MESSAGES[0].data["lockId"])
    }

    @Test
    fun j19_addLockWithInvitation() {
        val lock = Fixture.ownerWithLock()
        // The code is made while the owner is signed in, before switching users.
        val code = Fixture.invite(lock, "Bob Guest")
        FirebaseAuth.getInstance().signOut()
        // The guest registers without a code, so the lock must be added through the UI.
        val guest = Fixture.register("guest@x.com", "Bob")
        val main = Fixture.main()
        // Index 1 of the bottom bar opens adding a lock.
        Fixture.tapItem(main.v(R.id.bottomBarView), 1, 5)
        until { main.navController.currentDestination?.id == R.id.addLockFragment }
        main.v<View>(R.id.btAddWithInvitation).performClick()
        until { main.navController.currentDestination?.id == R.id.addLockInvitation }
        main.v<TextView>(R.id.etInvitation).text = code
        main.v<View>(R.id.btApply).performClick()
        assertTrue(Fixture.toasted(R.string.toast_lock_added))
        assertEquals(lock.id, snapshot("users/$guest/locks/singleLocks/${lock.id}/id").value)
        assertEquals("Bob Guest", snapshot("singleLocks/${lock.id}/users/$guest/userName").value)
        // The code is consumed once the lock is added.
        assertFalse(snapshot("invitationCodes/$code").exists())
    }

    @Test
    fun j20_history() {
        Fixture.ownerWithLock()
        // The lock object is given the same key that ownerWithLock passed to createLock, so the
        // app can open and lock it.
        standIn.setKeyHex(LockKit.KEY)
        val main = Fixture.main()
        val lockView = Fixture.chooseFirstLock(main)
        // With one item over the whole view, the tap lands at the view's centre.
        Fixture.tapItem(lockView, 0, 1)                               // unlock, then lock once the tap's cool-down is over
        assertTrue(until { !standIn.isLocked })
        // Advances 2100ms so the second tap falls after the cool-down.
        Host.idle(2100)
        Fixture.tapItem(lockView, 0, 1)
        assertTrue(until { standIn.isLocked })
        Fixture.tapItem(main.v(R.id.bottomBarView), 3, 5)
        // Called only to wait until the history screen's list exists.
        main.v<RecyclerView>(R.id.recyclerView)                     // the history screen is shown
        // Tab 0 of two is expected to be empty because the owner has no smart locks.
        Fixture.tapItem(main.v(R.id.tabView), 0, 2)                  // smart locks: none
        until { main.v<View>(R.id.lyEmpty).visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, main.v<View>(R.id.lyEmpty).visibility)
        Fixture.tapItem(main.v(R.id.tabView), 1, 2)                  // single locks: the owner's lock
        val locks = main.v<RecyclerView>(R.id.recyclerView)
        // Waits for the lock list to become visible, not just filled, before clicking a row.
        until { locks.adapter?.itemCount == 1 && locks.visibility == View.VISIBLE }
        Fixture.rows(locks)[0].performClick()
        val name = main.v<TextView>(R.id.tvDeviceName)
        val log = main.v<RecyclerView>(R.id.recyclerView)
        // The open and the lock action each add one log row.
        until { log.adapter?.itemCount == 2 }
        val rows = Fixture.rows(log).map { listOf(R.id.tvEvent, R.id.tvUser).map { id -> it.findViewById<TextView>(id).text.toString() } }
        // Rows are expected oldest first, each naming the owner by the first and last names used
        // at registration.
        assertEquals(listOf(listOf(Fixture.toast(R.string.opened), "Ada Tester"), listOf(Fixture.toast(R.string.locked), "Ada Tester")), rows)
        assertEquals("Front door", name.text.toString())
        assertEquals(View.GONE, main.v<View>(R.id.tvEmpty).visibility)
    }

    /**
     * Passing 0 stays on the settings screen without opening a row.
     */
    private fun openSettings(main: MainActivity, row: Int) {
        Fixture.tapItem(main.v(R.id.bottomBarView), 4, 5)
        until { main.navController.currentDestination?.id == R.id.settingsFragment }
        if (row != 0) main.v<View>(row).performClick()
    }

    @Test
    fun j21_editProfile() {
        val uid = Fixture.register("owner@x.com", "Ada")
        val main = Fixture.main()
        openSettings(main, R.id.lyPrefEditProfile)
        // Waits until the form is filled with the registered first name before editing it.
        until { main.findViewById<TextView>(R.id.etName)?.text?.toString() == "Ada" }
        assertEquals("owner@x.com", main.v<TextView>(R.id.etEmail).text.toString())
        main.v<TextView>(R.id.etName).text = "Grace"
        main.v<TextView>(R.id.etLastName).text = "Hopper"
        main.v<TextView>(R.id.etEmail).text = "grace@x.com"
        main.v<View>(R.id.btSave).performClick()
        assertTrue(Fixture.toasted(R.string.toast_profile_updated))
        val user = snapshot("users/$uid")
        assertEquals("Grace", user.child("firstName").value)
        assertEquals("Hopper", user.child("lastName").value)
        assertEquals("grace@x.com", user.child("emailAddress").value)
        // The email change must reach the auth account as well as the database record.
        assertEquals("grace@x.com", FirebaseAuth.getInstance().currentUser!!.email)
    }

    @Test
    fun j22_changePassword() {
        Fixture.register("owner@x.com", "Ada")
        val main = Fixture.main()
        openSettings(main, R.id.lyPrefChangePassword)
        until { main.navController.currentDestination?.id == R.id.changePasswordFragment }
        main.v<TextView>(R.id.etPassword).text = Fixture.PASSWORD
        main.v<TextView>(R.id.etNewPassword).text = "newSecret9"
        main.v<TextView>(R.id.etNewPasswordConfirm).text = "newSecret9"
        main.v<View>(R.id.btSave).performClick()
        assertTrue(Fixture.toasted(R.string.toast_password_changed))
        FirebaseAuth.getInstance().signOut()
        // The old password must now fail (outcome is a Throwable) and the new one must succeed
        // (outcome is Unit).
        assertTrue(Fixture.outcome(Fixture.repo.loginUser(LoginEvent.OnLogin("owner@x.com", Fixture.PASSWORD, null))) is Throwable)
        assertEquals(Unit, Fixture.outcome(Fixture.repo.loginUser(LoginEvent.OnLogin("owner@x.com", "newSecret9", null))))
    }

    @Test
    fun j23_logOut() {
        Fixture.register("owner@x.com", "Ada")
        val main = Fixture.main()
        openSettings(main, 0)
        main.v<View>(R.id.btLogout).performClick()
        // Logout must clear the auth user, start AuthActivity and finish MainActivity.
        assertNull(FirebaseAuth.getInstance().currentUser)
        assertEquals(AuthActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        assertTrue(main.isFinishing)
    }

    @Test
    fun j24_pushNotificationReceived() {
        val lock = Fixture.ownerWithLock()
        val uid = Fixture.uid()
        // The token is set to a known value so the wait below can see it being overwritten.
        FirebaseDatabase.getInstance().getReference("users").child(uid).updateChildren(mapOf<String, Any>("token" to "old"))
        Fixture.done(Fixture.repo.sendNotification(lock.id, lock.lockType, LockMode.UNLOCK))
        val service = Robolectric.buildService(FCMService::class.java).create().get()
        // The queued message is delivered to the service, and exactly one must arrive.
        assertEquals(1, MessageOutbox.deliverTo(service))
        val shown = shadowOf(Fixture.app.getSystemService(NotificationManager::class.java)).allNotifications
        assertEquals(1, shown.size)
        // The notification body must be the unlocked text for the UNLOCK mode sent above.
        assertEquals(Fixture.toast(R.string.fcm_body_unlocked_string), shown[0].extras.getCharSequence("android.text").toString())

        // The test expects the stored token to be the one FirebaseInstanceId reports, not the
        // string passed here.
        service.onNewToken("fresh")
        val token = Fixture.value(Single.create<String> { e ->
            FirebaseInstanceId.getInstance().instanceId.addOnSuccessListener { e.onSuccess(it.token) } })
        // Waits until the value differs from the seeded one before comparing.
        until { snapshot("users/$uid/token").value != "old" }
        assertEquals(token, snapshot("users/$uid/token").value)
    }
}
