/*
 * Robolectric tests of starting the app, registering, SMS verification, logging in, password reset
 * and accepting an invitation before signing in. AuthSteps seeds backend state directly: seedUser
 * registers through the repository and then overwrites the verification and validity flags, and
 * seedInvitation writes a code record. Its AuthActivity extensions find views in the current
 * navigation fragment and idle the looper after each tap. Tests build a screen, act through these
 * helpers, then check routing with routed() and stored values with Host.read.
 */
package com.dallemex.smartlock

import com.dallemex.smartlock.Host.read
import com.dallemex.smartlock.Host.until
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.os.Looper
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import androidx.fragment.app.Fragment
import app.auth.firebase.FirebaseAuthRepository
import com.dallemex.smartlock.ui.auth.AuthActivity
import com.dallemex.smartlock.ui.main.MainActivity
import com.dallemex.smartlock.ui.setup.SetupActivity
import com.dallemex.smartlock.ui.splash.SplashActivity
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.SmsOutbox
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.google.firebase.iid.FirebaseInstanceId
import app.core.LockRepositoryImpl
import app.core.PreferencesStore
import app.di.register.RegisterEvent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** Steps shared by the sign-in tests (AuthJobsTest, AuthRulesTest). */
internal object AuthSteps {
    /**
     * fillRegister and logIn default to these values, so UI logins match the seeded user.
     */
    const val EMAIL = "ada@example.com"
    const val PASSWORD = "secret12"
    const val PHONE = "+905551234567"

    /**
     * A user registered through the app's own repository (SMS not verified, no lock), then given the
     * flags the backend would hold; signed out unless [signedIn]. Returns the uid.
     */
    fun seedUser(sms: Boolean = true, valid: Boolean = true, signedIn: Boolean = false, profile: Boolean = true): String {
        val repository = LockRepositoryImpl(FirebaseAuthRepository(FirebaseAuth.getInstance(),
            FirebaseDatabase.getInstance()), PreferencesStore(RuntimeEnvironment.getApplication()))
        // Set by the completion callback. An error from registerUser leaves it false, and check
        // then throws.
        var done = false
        repository.registerUser(RegisterEvent.OnRegister(EMAIL, PASSWORD, "Ada", "Lovelace", PHONE, true, null))
            .subscribe { done = true }
        check(until { done })
        val uid = FirebaseAuth.getInstance().currentUser!!.uid
        val user = FirebaseDatabase.getInstance().getReference("users").child(uid)
        // Without a profile, the user's database node is removed entirely and only the auth
        // account remains.
        if (!profile) user.removeValue()
        else user.updateChildren(mapOf<String, Any>("token" to "old-token", "SMSVerification" to sms, "isValid" to valid))
        // Gives the database writes a short idle before the optional sign-out.
        Host.idle(20)
        if (!signedIn) FirebaseAuth.getInstance().signOut()
        return uid
    }

    /** An invitation code as another user's app stores it: single lock LOCK1, user type 1. */
    fun seedInvitation(code: String) {
        // Written directly to the database. The invitation flow reads this record, and j06 expects
        // it removed afterwards.
        FirebaseDatabase.getInstance().getReference("invitationCodes").child(code).setValue(mapOf(
            "lockID" to "LOCK1", "fullName" to "Front door", "userType" to 1, "lockType" to 1,
            "counter" to -1, "permissionType" to 0))
    }

    fun authScreen(): AuthActivity = Robolectric.buildActivity(AuthActivity::class.java).setup().get().also { Host.idle(50) }

    /** Auth screen: the register form filled and sent. */
    fun registered(): AuthActivity = authScreen().also {
        // The first tap opens the register form. The second, after filling, sends it.
        it.tap(R.id.btRegister)
        it.fillRegister()
        it.tap(R.id.btRegister)
    }

    /** Auth screen: the invitation [code] stored for LOCK1 is entered and accepted, up to the sign-in or sign-up choice. */
    fun invitationAccepted(code: String): AuthActivity {
        seedInvitation(code)
        val auth = authScreen()
        auth.tap(R.id.btInvitation)
        auth.type(R.id.etCode, code)
        auth.tap(R.id.btContinue)
        // Fails unless the screen reaches the choice between signing in and signing up.
        assertTrue(until { auth.at() == R.id.chooseInvitationTypeFragment })
        return auth
    }

    fun splash(): SplashActivity = Robolectric.buildActivity(SplashActivity::class.java).setup().get()

    /** The class name of the activity [from] starts, waiting for it. */
    fun routed(from: Activity): String? {
        // peek waits without consuming the intent. The next line then consumes it and returns the
        // class name, or null.
        until { shadowOf(from).peekNextStartedActivity() != null }
        return shadowOf(from).nextStartedActivity?.component?.className
    }

    fun AuthActivity.screen(): Fragment {
        val host = supportFragmentManager.findFragmentById(R.id.navHost)!!.childFragmentManager
        // Falls back to the last added fragment when no primary navigation fragment is set.
        return host.primaryNavigationFragment ?: host.fragments.last()
    }

    fun AuthActivity.at(): Int? = navController.currentDestination?.id

    /**
     * Searches only the current fragment's view, so an id on another screen is not found.
     */
    fun <T : View> AuthActivity.v(id: Int): T = screen().requireView().findViewById(id)

    fun AuthActivity.type(id: Int, text: String) = v<EditText>(id).setText(text)

    fun AuthActivity.tap(id: Int) {
        v<View>(id).performClick()
        // Idles 50ms after each tap so navigation and toasts posted by the click run before the
        // next step.
        Host.idle(50)
    }

    fun text(res: Int): String = RuntimeEnvironment.getApplication().getString(res)

    fun toast(): String? = ShadowToast.getTextOfLatestToast()?.toString()

    fun AuthActivity.fillRegister(name: String = "Ada", lastName: String = "Lovelace", email: String = EMAIL,
                                  phone: String = "5551234567", password: String = PASSWORD,
                                  again: String = password, terms: Boolean = true) {
        type(R.id.etName, name)
        type(R.id.etLastName, lastName)
        type(R.id.etEmail, email)
        type(R.id.etPhone, phone)
        type(R.id.etPassword, password)
        type(R.id.etPasswordComplete, again)
        v<CheckBox>(R.id.cbTerms).isChecked = terms
    }

    fun AuthActivity.logIn(email: String = EMAIL, password: String = PASSWORD) {
        type(R.id.etEmail, email)
        type(R.id.etPassword, password)
        tap(R.id.btLogin)
    }
}

@RunWith(RobolectricTestRunner::class)
class AuthJobsTest {
    @Before
    fun setUp() {
        Host.start()
    }

    @Test
    fun j01_startAndRoute() {
        // Signed in with both flags true, so the splash screen is expected to go to MainActivity.
        AuthSteps.seedUser(signedIn = true)
        BluetoothAdapter.getDefaultAdapter().disable()
        val splash = AuthSteps.splash()
        assertEquals(MainActivity::class.java.name, AuthSteps.routed(splash))
        // Bluetooth was disabled before the splash screen started and is expected to be on
        // afterwards.
        assertTrue(BluetoothAdapter.getDefaultAdapter().isEnabled)
        assertTrue(splash.isFinishing)
    }

    @Test
    fun j02_register(): Unit = with(AuthSteps) {
        val auth = registered()
        assertTrue(until { auth.at() == R.id.confirmationFragment })
        // The confirmation screen receives the registered phone as its argument.
        assertEquals(PHONE, auth.screen().requireArguments().getString("phone"))
        val uid = FirebaseAuth.getInstance().currentUser!!.uid
        @Suppress("UNCHECKED_CAST") val user = read("users/$uid") as Map<String, Any?>
        // Expected values pair up in order with the keys below. Both flags start false after
        // registration.
        assertEquals(listOf(uid, EMAIL, "Ada", "Lovelace", PHONE, true, false, false),
            listOf("accountID", "emailAddress", "firstName", "lastName", "phoneNumber", "termsAndConditions",
                "SMSVerification", "isValid").map { user[it] })
        assertEquals(FirebaseInstanceId.getInstance().instanceId.result!!.token, user["token"])
    }

    @Test
    fun j03_verifyPhoneBySms(): Unit = with(AuthSteps) {
        val auth = registered()
        assertTrue(until { SmsOutbox.MESSAGES.size == 1 })
        assertEquals(PHONE, SmsOutbox.MESSAGES[0].phoneNumber)
        // Moves virtual time past 60 seconds, after which the resend option is expected to be
        // visible.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61))
        assertEquals(View.VISIBLE, auth.v<View>(R.id.tvResend).visibility)
        auth.tap(R.id.tvResend)
        // Resending adds a second SMS. The code typed next is taken from the last one.
        assertEquals(2, SmsOutbox.MESSAGES.size)
        assertEquals(View.VISIBLE, auth.v<View>(R.id.tvTime).visibility)
        auth.type(R.id.etCode, SmsOutbox.lastCode()!!)
        auth.tap(R.id.btContinue)
        assertEquals(SetupActivity::class.java.name, routed(auth))
        assertEquals(text(R.string.toast_register_confirmation_success), toast())
        // Verification is expected to set the SMS flag in the database and route to SetupActivity.
        assertEquals(true, read("users/${FirebaseAuth.getInstance().currentUser!!.uid}/SMSVerification"))
    }

    @Test
    fun j04_logIn(): Unit = with(AuthSteps) {
        val uid = seedUser()
        val auth = authScreen()
        // The first tap opens the login form, and logIn then fills and sends it.
        auth.tap(R.id.btLogin)
        auth.logIn()
        assertEquals(MainActivity::class.java.name, routed(auth))
        val token = FirebaseInstanceId.getInstance().instanceId.result!!.token
        // Logging in is expected to store the current instance token, replacing the seeded one.
        assertTrue(until { read("users/$uid/token") == token })
    }

    @Test
    fun j05_resetPassword(): Unit = with(AuthSteps) {
        seedUser()
        val auth = authScreen()
        auth.tap(R.id.btLogin)
        auth.tap(R.id.tvForgot)
        auth.type(R.id.etEmail, EMAIL)
        auth.tap(R.id.btReset)
        // After the reset mail is sent, the flow is expected to return to the login screen.
        assertTrue(until { auth.at() == R.id.loginFragment })
        assertEquals(text(R.string.toast_reset_mail_sent), toast())
    }

    @Test
    fun j06_invitationBeforeSignIn(): Unit = with(AuthSteps) {
        // The account is seeded as not valid. Accepting the invitation is expected to set isValid
        // to true.
        val uid = seedUser(valid = false)
        val auth = invitationAccepted("ABC123")
        auth.tap(R.id.btSignIn)
        // Choosing sign in leads to the ordinary login screen.
        assertEquals(R.id.loginFragment, auth.at())
        auth.logIn()
        assertEquals(MainActivity::class.java.name, routed(auth))
        assertEquals(true, read("users/$uid/isValid"))
        assertNotNull(read("users/$uid/locks/singleLocks/LOCK1"))
        assertNotNull(read("singleLocks/LOCK1/users/$uid"))
        // The code record is expected to be consumed once the lock is linked both ways.
        assertNull(read("invitationCodes/ABC123"))
    }
}
