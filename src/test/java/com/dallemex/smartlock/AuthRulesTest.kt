/*
 * Robolectric tests that drive the sign-in screens and check the app's auth rules. They cover
 * where the splash routes each kind of user, how form validators report failures, what the
 * register, login, reset and invitation forms refuse, and which message each app exception maps
 * to. Host.start() resets FirebaseAuth, FirebaseDatabase and both outboxes, so a test that calls
 * it again mid-way gets an empty backend before seeding its next case. Screens are built and
 * driven through AuthSteps helpers. Asynchronous results are awaited with Host.until, which pumps
 * the main looper until a condition holds or eight seconds pass.
 */
package com.dallemex.smartlock

import com.dallemex.smartlock.Host.read
import com.dallemex.smartlock.Host.until
import android.Manifest.permission.ACCESS_COARSE_LOCATION
import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.content.pm.PackageManager
import android.view.View
import app.util.BluetoothDisabledException
import app.util.DeviceConnectionError
import app.util.DeviceUnusableError
import app.util.Exceptions
import app.util.InvalidInvitationException
import app.util.InvalidResponseException
import app.util.InvalidUserException
import app.util.MissingDataException
import app.util.errorMessage
import com.dallemex.smartlock.AuthSteps.at
import com.dallemex.smartlock.AuthSteps.fillRegister
import com.dallemex.smartlock.AuthSteps.logIn
import com.dallemex.smartlock.AuthSteps.screen
import com.dallemex.smartlock.AuthSteps.tap
import com.dallemex.smartlock.AuthSteps.type
import com.dallemex.smartlock.AuthSteps.v
import com.dallemex.smartlock.ui.auth.AuthActivity
import com.dallemex.smartlock.ui.confirmation.ConfirmationFragment
import com.dallemex.smartlock.ui.main.MainActivity
import com.dallemex.smartlock.ui.setup.SetupActivity
import com.google.firebase.FirebaseException
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.SmsOutbox
import form.validation.FieldValidator
import form.validation.ValidatorChain
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/**
 * Robolectric supplies the shadows these tests depend on: granted and denied permissions, started
 * intents, toasts and a main looper that is idled by hand.
 */
@RunWith(RobolectricTestRunner::class)
class AuthRulesTest {
    @Before
    fun setUp() {
        // Grants location and Bluetooth permissions and installs a new LockManager, so no
        // signed-in user or seeded data carries over from a previous test.
        Host.start()
    }

    /**
     * Read fresh on every call because the tests check it after sign-outs and sign-ups that change
     * the current user.
     */
    private fun currentUser() = FirebaseAuth.getInstance().currentUser

    @Test
    fun splashRoutesEachUserState(): Unit = with(AuthSteps) {
        // no user
        assertEquals(AuthActivity::class.java.name, routed(splash()))
        // user valid
        seedUser(signedIn = true)
        // A complete, signed-in user goes straight to the main screen.
        assertEquals(MainActivity::class.java.name, routed(splash()))
        // user without a lock (DEVICE_NOT_EXIST)
        Host.start()
        // Only valid is false here, so setup is chosen on that flag alone.
        seedUser(valid = false, signedIn = true)
        assertEquals(SetupActivity::class.java.name, routed(splash()))
        // phone not verified: signed out, back to sign-in
        Host.start()
        seedUser(sms = false, signedIn = true)
        assertEquals(AuthActivity::class.java.name, routed(splash()))
        // Routing back is not enough: the splash must also have signed the unverified user out.
        assertNull(currentUser())
        // signed in, but missing in the database
        Host.start()
        // No profile row and every flag false gives the same outcome as an unverified phone: the
        // sign-in screen and no current user.
        seedUser(profile = false, sms = false, valid = false, signedIn = true)
        assertEquals(AuthActivity::class.java.name, routed(splash()))
        assertNull(currentUser())
    }

    @Test
    fun splashWaitsForTheLocationPermission(): Unit = with(AuthSteps) {
        // Host.start granted both location permissions, so they are denied again here to make the
        // splash ask before routing.
        val app = shadowOf(RuntimeEnvironment.getApplication())
        app.denyPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION)
        val splash = splash()
        // Host.idle runs the main looper against real time for 100 ms, giving the splash time to
        // start whatever it starts.
        Host.idle(100)
        // only the permission prompt is started, no screen
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(splash).nextStartedActivity.action)
        // nextStartedActivity already consumed the prompt, so this null shows that no second
        // intent, such as a routing one, was started.
        assertNull(shadowOf(splash).peekNextStartedActivity())
        val request = shadowOf(splash).lastRequestedPermission
        // Only fine location is requested, even though both location permissions were denied.
        assertEquals(listOf(ACCESS_FINE_LOCATION), request.requestedPermissions.toList())
        // denied: the splash closes instead of asking again
        val denied = splash()
        Host.idle(100)
        // Consumes this splash's permission prompt so the later peek sees only what the denied
        // result starts.
        shadowOf(denied).nextStartedActivity
        // The result reuses the first splash's request code and permission array.
        denied.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            intArrayOf(PackageManager.PERMISSION_DENIED))
        assertNull(shadowOf(denied).peekNextStartedActivity())
        assertTrue(denied.isFinishing)
        // The shadow application is granted the permissions too, so the app's state and the result
        // array both say location is allowed.
        app.grantPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION)
        splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            intArrayOf(PackageManager.PERMISSION_GRANTED))
        // With no seeded user, the granted splash routes to sign-in, just like the first case of
        // splashRoutesEachUserState.
        assertEquals(AuthActivity::class.java.name, routed(splash))
    }

    @Test
    fun fieldValidatorsAndChain() {
        // Each validate call returns the validator itself, so calls chain; the verdict is read
        // from its field's valid flag.
        fun ok(validator: FieldValidator) = validator.field.valid
        // empty: the value is trimmed first
        assertEquals(listOf(false, true), listOf("  ", " x ").map { ok(FieldValidator(0, it).validateNotEmpty()) })
        // The case without an @ is the one that fails.
        assertEquals(listOf(true, false), listOf("ada@example.com", "ada.example.com").map { ok(FieldValidator(0, it).validateEmail()) })
        // length limits are inclusive
        assertEquals(listOf(false, true, true, false),
            listOf("ab", "abc", "a".repeat(30), "a".repeat(31)).map { ok(FieldValidator(0, it).minLength(3).maxLength(30)) })
        // A +-prefixed international number and a ten-digit number pass; nine digits, embedded
        // spaces and a too-long number fail.
        assertEquals(listOf(true, true, false, false, false),
            listOf("+905551234567", "5551234567", "555123456", "+90 555 123 45 67", "+9055512345678901")
                .map { ok(FieldValidator(0, it).validatePhone()) })
        // failures accumulate and are keyed by field id; a mismatch marks the second field only
        val chain = ValidatorChain(FieldValidator(4, "secret12"), FieldValidator(5, "secret13"),
            FieldValidator(2, "").validateNotEmpty())
        // compareFields names validators by field id. Field 2 fails for being empty, and field 4
        // is absent because a mismatch marks only the second field of the pair.
        val result = chain.compareFields(4, 5).validate()
        assertFalse(result.isValid)
        // The mismatch on field 5 is listed before the empty field 2.
        assertEquals(listOf(5, 2), result.errors.keys.toList())
        assertTrue(ValidatorChain(FieldValidator(4, "abc"), FieldValidator(5, "abc")).compareFields(4, 5).validate().isValid)
        // Id 9 belongs to no validator in the chain, and the throw already comes from
        // compareFields itself, before any validate().
        assertThrows(Exception::class.java) { chain.compareFields(4, 9) }
    }

    @Test
    fun registerFormNamesTheFirstFailingField(): Unit = with(AuthSteps) {
        val auth = authScreen()
        // This tap comes before any field is filled; the taps in the loop then submit each case.
        auth.tap(R.id.btRegister)
        // Each lambda overrides only the named fillRegister fields. The last case breaks name and
        // email together yet expects the name message, so only the first failing field is
        // reported.
        val cases = listOf<Pair<() -> Unit, Int>>(
            { auth.fillRegister(name = "  ") } to R.string.error_valid_name,
            { auth.fillRegister(lastName = "Lo") } to R.string.error_valid_last_name,
            { auth.fillRegister(email = "ada.example.com") } to R.string.error_valid_email,
            { auth.fillRegister(phone = "555123") } to R.string.error_valid_phone,
            { auth.fillRegister(password = "a".repeat(31)) } to R.string.error_valid_password,
            { auth.fillRegister(again = "secret13") } to R.string.error_password_completes,
            { auth.fillRegister(name = "", email = "") } to R.string.error_valid_name)
        for ((fill, message) in cases) {
            fill()
            auth.tap(R.id.btRegister)
            // The toast must be exactly that case's message; any other field's message would fail
            // here.
            assertEquals(text(message), toast())
        }
        // After every refused submission the register form is still shown and no account was
        // created.
        assertEquals(R.id.registerFragment, auth.at())
        assertNull(currentUser())
        // the terms box is recorded, not required
        auth.fillRegister(terms = false)
        auth.tap(R.id.btRegister)
        // With terms unchecked, registration still reaches the confirmation screen, and false is
        // stored on the new user.
        assertTrue(until { auth.at() == R.id.confirmationFragment })
        assertEquals(false, read("users/${currentUser()!!.uid}/termsAndConditions"))
    }

    @Test
    fun loginAndResetRejectBadInput(): Unit = with(AuthSteps) {
        // The seeded account must exist so that the wrong-password case is decided by the backend.
        seedUser()
        val auth = authScreen()
        auth.tap(R.id.btLogin)
        // A malformed email is refused locally, so its toast is checked at once without waiting.
        auth.logIn(email = "ada.example.com")
        assertEquals(text(R.string.error_valid_email), toast())
        auth.logIn(password = "")
        assertEquals(text(R.string.error_valid_password), toast())
        // A well-formed but wrong password reaches the auth backend, so the toast arrives later
        // and is awaited.
        auth.logIn(password = "wrong-password")
        assertTrue(until { toast() == text(R.string.error_happened) })
        assertEquals(R.id.loginFragment, auth.at())
        // After the failure the login button must be enabled again so the user can retry.
        assertTrue(auth.v<View>(R.id.btLogin).isEnabled)
        assertNull(currentUser())
        auth.tap(R.id.tvForgot)
        auth.type(R.id.etEmail, "")
        // An empty email is refused before any reset request is made.
        auth.tap(R.id.btReset)
        assertEquals(text(R.string.error_valid_email), toast())
        // A well-formed address with no account fails at the backend and leaves the reset screen
        // open.
        auth.type(R.id.etEmail, "nobody@example.com")
        auth.tap(R.id.btReset)
        assertTrue(until { toast() == text(R.string.error_happened) })
        assertEquals(R.id.resetPasswordFragment, auth.at())
    }

    @Test
    fun loginRoutesByUserState(): Unit = with(AuthSteps) {
        // phone not verified: to the code screen with the stored number; a wrong code is refused
        val uid = seedUser(sms = false)
        var auth = authScreen()
        auth.tap(R.id.btLogin)
        auth.logIn()
        // Waits for both the navigation and exactly one SMS, which must go to the stored PHONE
        // number.
        assertTrue(until { auth.at() == R.id.confirmationFragment && SmsOutbox.MESSAGES.size == 1 })
        assertEquals(PHONE, SmsOutbox.MESSAGES[0].phoneNumber)
        val shown = ShadowToast.shownToastCount()
        // Continue with no code typed must show nothing; an unchanged toast count proves it.
        auth.tap(R.id.btContinue)
        assertEquals(shown, ShadowToast.shownToastCount())
        // The wrong code is the real one plus one, wrapped modulo a million and padded to six
        // digits: 012345 becomes 012346, and 999999 becomes 000000.
        auth.type(R.id.etCode, ((SmsOutbox.lastCode()!!.toInt() + 1) % 1000000).toString().padStart(6, '0'))
        auth.tap(R.id.btContinue)
        assertTrue(until { ShadowToast.shownToastCount() == shown + 1 })
        assertEquals(text(R.string.error_happened), toast())
        // The refused code starts no activity and leaves SMSVerification false in the database.
        assertNull(shadowOf(auth).peekNextStartedActivity())
        assertEquals(false, read("users/$uid/SMSVerification"))
        // a failed verification (quota, network) is shown
        (auth.screen() as ConfirmationFragment).verificationCallbacks.onVerificationFailed(FirebaseException("quota exceeded"))
        assertTrue(until { ShadowToast.shownToastCount() == shown + 2 })
        assertEquals(text(R.string.error_happened), toast())
        // user without a lock: to setup
        Host.start()
        // The backend from Host.start() holds only this lock-less user, and logging in must send
        // it to setup.
        seedUser(valid = false)
        auth = authScreen()
        auth.tap(R.id.btLogin)
        auth.logIn()
        assertEquals(SetupActivity::class.java.name, routed(auth))
    }

    @Test
    fun invitationCodeMustHaveSixCharactersAndExist(): Unit = with(AuthSteps) {
        seedInvitation("ABC123")
        // The controller is kept so the activity can be recreated later in this test.
        val controller = Robolectric.buildActivity(AuthActivity::class.java).setup()
        val auth = controller.get()
        auth.tap(R.id.btInvitation)
        // Five characters fail the length rule, and the toast is checked without waiting.
        auth.type(R.id.etCode, "ABC12")
        auth.tap(R.id.btContinue)
        assertEquals(text(R.string.error_invitation_code), toast())
        // Six characters pass the length rule but match no stored invitation, so the refusal comes
        // after a lookup; the count of two confirms a new toast.
        auth.type(R.id.etCode, "ZZZ999")
        auth.tap(R.id.btContinue)
        assertTrue(until { ShadowToast.shownToastCount() == 2 })
        assertEquals(text(R.string.error_invitation_code), toast())
        assertEquals(R.id.invitationFragment, auth.at())
        // the screen recreated while the check runs still hands the code on
        auth.type(R.id.etCode, "ABC123")
        // performClick is followed at once by recreate, with no idling in between, so the check is
        // still running when the activity is rebuilt.
        auth.v<View>(R.id.btContinue).performClick()
        val rotated = controller.recreate().get()
        assertTrue(until { rotated.at() == R.id.chooseInvitationTypeFragment })
        // The rebuilt activity must still reach the next screen, with the code in its arguments
        // under "invitation".
        assertEquals("ABC123", rotated.screen().requireArguments().getString("invitation"))
    }

    @Test
    fun registerWithInvitationGrantsTheLock(): Unit = with(AuthSteps) {
        val auth = invitationAccepted("ABC123")
        auth.tap(R.id.btSignUp)
        // The invitation code is carried on into the sign-up screen's arguments.
        assertEquals("ABC123", auth.screen().requireArguments().getString("invitation"))
        auth.fillRegister()
        auth.tap(R.id.btRegister)
        assertTrue(until { auth.at() == R.id.confirmationFragment })
        val uid = currentUser()!!.uid
        // The invited user is stored as valid, LOCK1 is recorded with userType 1 on both the user
        // side and the lock side, and the invitation code is deleted.
        assertEquals(true, read("users/$uid/isValid"))
        assertEquals(1L, read("users/$uid/locks/singleLocks/LOCK1/userType"))
        assertEquals(1L, read("singleLocks/LOCK1/users/$uid/userType"))
        assertNull(read("invitationCodes/ABC123"))
    }

    @Test
    fun errorMessagesOfTheAppsExceptions() {
        // Pairs each exception with the string errorMessage() must return. Both invitation
        // exception types share one message, while FirebaseException and IllegalStateException get
        // error_happened.
        val expected = listOf(
            DeviceConnectionError() to R.string.error_device_connection,
            BluetoothDisabledException() to R.string.error_bluetooth_disabled,
            Exceptions.AuthError() to R.string.error_auth,
            DeviceUnusableError() to R.string.error_device_unusable,
            InvalidInvitationException() to R.string.error_invitation_code,
            Exceptions.InvalidInvitationCode() to R.string.error_invitation_code,
            InvalidResponseException() to R.string.error_invalid_response,
            InvalidUserException() to R.string.error_invalid_user,
            MissingDataException() to R.string.error_missing_data,
            FirebaseException("any") to R.string.error_happened,
            IllegalStateException() to R.string.error_happened)
        // The exception's class name is the assertion message, so a failure names the mapping that
        // differs.
        for ((error, message) in expected) assertEquals(error.javaClass.name, message, error.errorMessage())
    }
}
