/*
 * Runs the sharing flows end to end through Fixture and Host. An owner with a lock invites guests,
 * and guests register with a code or redeem one. The results are read back with snapshot paths
 * such as users/<uid>/locks and singleLocks/<lock>/users/<uid>. Each test starts from Host.start
 * and switches between owner and guest by signing out of FirebaseAuth and registering or signing
 * in. It checks both the stored data and what the screens show, waiting with until and settle for
 * work that finishes later.
 */
package com.dallemex.smartlock

import com.dallemex.smartlock.Host.snapshot
import com.dallemex.smartlock.Host.until
import android.view.View
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import app.util.errorMessage
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.R.id as MessageIds
import com.dallemex.smartlock.data.Authority
import com.google.firebase.auth.FirebaseAuth
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import standin.lock.StandInLock
import java.text.SimpleDateFormat
import java.util.Calendar

/** Rules the sharing jobs rest on: invitation codes, access dates and usage counts, the lock users list. */
@RunWith(RobolectricTestRunner::class)
class SharingRulesTest {
    private lateinit var standIn: StandInLock

    @Before
    fun setUp() {
        standIn = Host.start()
    }

    /**
     * Gives a timestamp the given number of days from now, with zone name, for example date(-1) is
     * this time yesterday.
     */
    private fun date(days: Int): String = SimpleDateFormat("yyyy-MM-dd HH:mm:ss z")
        .format(Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, days) }.time)

    /**
     * True only for a Throwable whose mapped message is the invitation-code error, so a success or
     * any other failure does not count as a refusal.
     */
    private fun Any.refused() = this is Throwable && errorMessage() == R.string.error_invitation_code

    @Test
    fun invitationCodeIsAcceptedOnceAndUnknownCodeRefused() {
        val lock = Fixture.ownerWithLock()
        val code = Fixture.invite(lock, "Bob Guest")
        // Checking a live code returns Unit and does not use it up, because the same code is
        // redeemed at registration below.
        assertEquals(Unit, Fixture.outcome(Fixture.repo.checkInvitationCode(code)))
        assertTrue(Fixture.outcome(Fixture.repo.checkInvitationCode("ZZZZZZ")).refused())

        FirebaseAuth.getInstance().signOut()
        val guest = Fixture.register("guest@x.com", "Bob", code)
        assertTrue(snapshot("users/$guest/locks/singleLocks/${lock.id}").exists())
        // Registering with the code grants the lock under the guest's own locks and marks the
        // account valid.
        assertTrue(snapshot("users/$guest/isValid").value == true)
        // the code is gone once used: neither checked nor used again
        assertTrue(Fixture.outcome(Fixture.repo.checkInvitationCode(code)).refused())
        assertTrue(Fixture.outcome(Fixture.repo.useInvitation(code)).refused())

        // an unknown code typed on the add-lock screen is refused with its message and adds nothing
        FirebaseAuth.getInstance().signOut()
        val other = Fixture.register("other@x.com", "Cy")
        val main = Fixture.main()
        main.navController.navigate(R.id.addLockInvitation)
        until { main.navController.currentDestination?.id == R.id.addLockInvitation }
        Fixture.find<TextView>(main, R.id.etInvitation).text = "ZZZZZZ"
        main.findViewById<View>(R.id.btApply).performClick()
        // A refused code shows a toast, writes nothing under the new user's locks and leaves the
        // screen on the invitation form.
        assertTrue(Fixture.toasted(R.string.error_invitation_code))
        assertFalse(snapshot("users/$other/locks").exists())
        assertEquals(R.id.addLockInvitation, main.navController.currentDestination?.id)
    }

    @Test
    fun invitationLimitsAreCarriedOntoTheGuestsAuthority() {
        // whether a lock is usable now is the backend's answer (checkCanUse); the app's part is to
        // carry each invitation's usage count, dates and days onto the guest's authority on the lock
        val lock = Fixture.ownerWithLock()
        val (start, end) = date(-1) to date(1)
        // Passes usage counter 3, start and end one day on either side of now, and a repeat-days
        // string of seven flags.
        val code = Fixture.invite(lock, "Bob Guest", 3, start, end, "1,0,1,0,1,0,1")
        FirebaseAuth.getInstance().signOut()
        val guest = Fixture.register("guest@x.com", "Bob")
        Fixture.done(Fixture.repo.useInvitation(code))
        val authority = snapshot("singleLocks/${lock.id}/users/$guest")
        // The counter is read as a Number and converted to Long, so the check does not depend on
        // which boxed type comes back.
        assertEquals(3L, (authority.child("counter").value as Number).toLong())
        assertEquals(start, authority.child("startDate").value)
        assertEquals(end, authority.child("endDate").value)
        assertEquals("1,0,1,0,1,0,1", authority.child("repeatDays").value)
        assertEquals(true, Fixture.outcome(Fixture.repo.checkLockUsable(lock.id, lock.lockType)))
    }

    @Test
    fun oneTimeGuestOpensOnce_thenHomeRefusesWithItsMessage() {
        val lock = Fixture.ownerWithLock()
        // Sets a counter of 1, so the guest gets a single opening.
        val code = Fixture.invite(lock, "Bob Guest", counter = 1)
        FirebaseAuth.getInstance().signOut()
        Fixture.register("guest@x.com", "Bob", code)
        standIn.setKeyHex(LockKit.KEY)
        val lockView = Fixture.chooseFirstLock(Fixture.main())
        Fixture.tapItem(lockView, 0, 1)
        assertTrue(until { !standIn.isLocked })
        Host.idle(2100)                                              // the tap's cool-down
        Fixture.tapItem(lockView, 0, 1)
        assertTrue(until { ShadowDialog.getLatestDialog() is MaterialDialog })
        val message = (ShadowDialog.getLatestDialog() as MaterialDialog).view.findViewById<TextView>(MessageIds.md_text_message)
        assertEquals(Fixture.toast(R.string.error_device_unusable), message.text.toString())
        // After the refusal the lock is still open, which shows the second tap sent no toggle.
        assertFalse(standIn.isLocked)
    }

    @Test
    fun lockUsersListShowsLimitsAndGuardsOwnerAndAccess() {
        val lock = Fixture.ownerWithLock()
        // Fixed dates with an explicit zone keep the displayed ranges predictable.
        val code = Fixture.invite(lock, "Bob Guest", 3, "2024-02-01 08:00:00 GMT+03:00", "2024-03-01 18:00:00 GMT+03:00")
        FirebaseAuth.getInstance().signOut()
        Fixture.register("guest@x.com", "Bob", code)
        Fixture.signIn("owner@x.com")

        val main = Fixture.main()
        main.navController.navigate(R.id.lockUsersFragment, bundleOf("authority" to lock))
        val list = Fixture.find<RecyclerView>(main, R.id.rvUsers)
        until { list.adapter?.itemCount == 2 }
        val rows = Fixture.rows(list)
        val (guest, owner) = rows.partition { it.findViewById<TextView>(R.id.tvUserName).text == "Bob Guest" }
        assertEquals(View.VISIBLE, guest.single().findViewById<View>(R.id.ibDelete).visibility)
        // Only the guest's row offers delete, so the owner cannot be removed from the list.
        assertEquals(View.GONE, owner.single().findViewById<View>(R.id.ibDelete).visibility)
        val limits = guest.single().findViewById<TextView>(R.id.tvPermission).text.toString()
        // The stored start and end are shown as a date range and a separate time range.
        assertTrue(limits, limits.contains("2024-02-01 - 2024-03-01") && limits.contains("08:00:00 - 18:00:00"))
        assertTrue(limits, limits.contains(": 3"))
        assertTrue(owner.single().findViewById<TextView>(R.id.tvPermission).text.contains(Fixture.toast(R.string.limitless)))
        assertEquals(View.GONE, main.findViewById<View>(R.id.lyAccessDenied).visibility)

        // a plain user (type 0) sees no list
        main.navController.navigate(R.id.lockUsersFragment, bundleOf("authority" to Authority(lock.id, "Front door", 0, 1)))
        Fixture.settle()
        // settle lets the navigation finish. Then the access-denied layout shows and the list is
        // hidden.
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.lyAccessDenied).visibility)
        assertEquals(View.GONE, main.findViewById<View>(R.id.rvUsers).visibility)
    }
}
