/*
 * Verifies the phone number given in the "phone" argument with Firebase phone auth, then links the
 * confirmed credential to the account through LinkAccountViewModel. When the view is created it
 * starts verification and a 60 second resend countdown. PhoneVerificationCallbacks either stores
 * the verificationId and resend token of a sent code or forwards a credential Firebase obtained by
 * itself. ConfirmationClickListener handles two controls: the resend link requests the code again
 * with the stored token and restarts the timer, and the continue button builds a credential from
 * the typed code. A linked account opens SetupActivity and finishes the host activity, while
 * errors from Firebase or the view model are shown as toasts.
 */
package com.dallemex.smartlock.ui.confirmation

import com.google.firebase.FirebaseApp
import com.google.firebase.auth.PhoneAuthCredential
import com.google.firebase.auth.PhoneAuthProvider
import com.dallemex.smartlock.utils.errorMessage
import com.dallemex.smartlock.utils.showToast
import app.account.link.LinkEvent
import app.account.link.LinkAccountViewModel
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.textfield.TextInputEditText
import com.google.firebase.FirebaseException
import com.google.firebase.auth.FirebaseAuth
import com.dallemex.smartlock.R
import com.dallemex.smartlock.base.BaseFragment
import com.dallemex.smartlock.ui.auth.AuthActivity
import com.dallemex.smartlock.ui.setup.SetupActivity
import android.os.CountDownTimer
import android.util.Log
import java.util.concurrent.TimeUnit
import javax.inject.Inject

/**
 * Fragment to confirm the user's phone number with a verification code.
 */
class ConfirmationFragment : BaseFragment<AuthActivity>() {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    lateinit var viewModel: LinkAccountViewModel

    /**
     * Counts down 60000 ms in 1000 ms steps. It is created with the fragment, so the same timer is
     * started on view creation and again on each resend.
     */
    val resendTimer: ResendCountDownTimer = ResendCountDownTimer(this, 60000L, 1000L)

    /**
     * Set from the arguments in onViewCreated; the resend path uses it with !! and relies on it
     * being non-null after that check.
     */
    var phone: String? = null

    /**
     * Stays null until onCodeSent runs, and until then the continue button does nothing.
     */
    var verificationId: String? = null

    /**
     * Given with each sent code; a resend passes it, or the pending request sends no new code.
     */
    var resendToken: PhoneAuthProvider.ForceResendingToken? = null

    /**
     * One callbacks object is shared by the first request and every resend, so all results arrive
     * in the same place.
     */
    val verificationCallbacks: PhoneVerificationCallbacks = PhoneVerificationCallbacks(this)

    override fun getLayoutId(): Int {
        return R.layout.fragment_confirmation
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        viewModel = ViewModelProvider(this, viewModelFactory).get(LinkAccountViewModel::class.java)

        phone = arguments?.getString("phone")
        // Without a phone number there is nothing to verify, so the screen closes before any
        // listener, observer or request is set up.
        if (phone == null || TextUtils.isEmpty(phone)) {
            hostActivity.navController.popBackStack()
            return
        }

        // The two actions are told apart by number: 0 for resend and 1 for continue.
        requireView().findViewById<TextView>(R.id.tvResend).setOnClickListener(ConfirmationClickListener(0, this))
        requireView().findViewById<Button>(R.id.btContinue).setOnClickListener(ConfirmationClickListener(1, this))


        viewModel.loadingState.observe(viewLifecycleOwner, Observer { isLoading ->
            requireView().findViewById<Button>(R.id.btContinue).apply {
                this.isEnabled = isLoading.not()
            }
            requireView().findViewById<Button>(R.id.btContinue).apply {
                this.text = getString(if (isLoading) R.string.wait else R.string.button_continue)
            }
        })

        // On success the user moves on to setup, and the auth activity is finished so that Back
        // does not return here.
        viewModel.accountLinked.observe(viewLifecycleOwner, Observer {
            showToast(R.string.toast_register_confirmation_success)
            startActivity(Intent(hostActivity, SetupActivity::class.java))
            hostActivity.finish()
        })

        viewModel.errorEvents.observe(viewLifecycleOwner, Observer {
            showToast(it.errorMessage())
        })

        // Firebase setup
        val firebaseAuth = FirebaseAuth.getInstance(FirebaseApp.getInstance())
        val phoneAuth = PhoneAuthProvider.getInstance(firebaseAuth)
        // Firebase is asked to wait up to 80 seconds for the code, which is longer than the 60
        // second resend countdown.
        phoneAuth.verifyPhoneNumber(phone!!, 80, TimeUnit.SECONDS, hostActivity, verificationCallbacks)

        // Start control timer
        resendTimer.start()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stopping the timer here keeps it from ticking after the view has been destroyed.
        resendTimer.cancel()
    }

    /**
     * Custom count down timer used to control if activation
     * phone was sent to the user.
     */
    class ResendCountDownTimer(
        private val fragment: ConfirmationFragment,
        millisInFuture: Long,
        countDownInterval: Long
    ) :
        CountDownTimer(millisInFuture, countDownInterval) {

        override fun onFinish() {
            // Countdown is over: offer resending the code
            val root = fragment.view ?: return
            // Swapping these four views is the reverse of what the resend click does.
            root.findViewById<TextView>(R.id.tvTime).visibility = View.GONE
            root.findViewById<TextView>(R.id.tvTimeDesc).visibility = View.GONE
            root.findViewById<TextView>(R.id.tvResend).visibility = View.VISIBLE
            root.findViewById<TextView>(R.id.tvResendDesc).visibility = View.VISIBLE
        }

        override fun onTick(millisUntilFinished: Long) {
            // Integer division truncates, so 59500 ms remaining shows as "59".
            val seconds: String = (millisUntilFinished / 1000).toString()

            // If a tick reports zero time remaining, the same view swap as onFinish is applied.
            if (millisUntilFinished == 0L) {
                fragment.requireView().findViewById<TextView>(R.id.tvTime).visibility = View.GONE
                fragment.requireView().findViewById<TextView>(R.id.tvTimeDesc).visibility = View.GONE
                fragment.requireView().findViewById<TextView>(R.id.tvResend).visibility = View.VISIBLE
                fragment.requireView().findViewById<TextView>(R.id.tvResendDesc).visibility = View.VISIBLE
            }

            // The text is only set while the view exists, so a tick does not touch a view that is
            // gone.
            if (fragment.view?.findViewById<TextView>(R.id.tvTime) != null) {
                fragment.requireView().findViewById<TextView>(R.id.tvTime).text = seconds
            }
        }
    }

    class PhoneVerificationCallbacks(private val fragment: ConfirmationFragment) :
        PhoneAuthProvider.OnVerificationStateChangedCallbacks() {

        override fun onVerificationCompleted(phoneAuthCredential: PhoneAuthCredential) {
            // Firebase can produce the credential without the user typing a code; it then takes
            // the same link path as the continue button.
            fragment.viewModel.handleEvent(LinkEvent.OnLinkAndConfirmUser(phoneAuthCredential))
        }

        override fun onVerificationFailed(e: FirebaseException) {
            // Failures are logged and shown as a message; the screen stays unchanged.
            Log.e("####", "[CONFIRMATION] -> Firebase phone verification error: $e")
            // postValue sends the error to the errorEvents observer, which shows it as a toast.
            fragment.viewModel.errorEvents.postValue(e)
        }

        override fun onCodeSent(verificationId: String, forceResendingToken: PhoneAuthProvider.ForceResendingToken) {
            // Both values are kept for later: the id for building a credential from the typed
            // code, and the token for the next resend.
            fragment.verificationId = verificationId
            fragment.resendToken = forceResendingToken
        }
    }

    /**
     * Click listener for the resend and continue actions.
     */
    class ConfirmationClickListener(private val action: Int, private val fragment: ConfirmationFragment) :
        View.OnClickListener {
        override fun onClick(v: View?) {
            when (action) {
                0 -> {
                    // Resend phone
                    val firebaseAuth = FirebaseAuth.getInstance(FirebaseApp.getInstance())
                    val phoneAuth = PhoneAuthProvider.getInstance(firebaseAuth)
                    // This uses the same 80 second timeout and the same callbacks as the first
                    // request; the extra resendToken argument is what makes it a resend.
                    phoneAuth.verifyPhoneNumber(fragment.phone!!, 80, TimeUnit.SECONDS, fragment.hostActivity, fragment.verificationCallbacks, fragment.resendToken)

                    // Restarting the countdown and hiding the resend views means no further resend
                    // is offered until the countdown ends again.
                    fragment.resendTimer.start()

                    fragment.requireView().findViewById<TextView>(R.id.tvResend).visibility = View.GONE
                    fragment.requireView().findViewById<TextView>(R.id.tvResendDesc).visibility = View.GONE
                    fragment.requireView().findViewById<TextView>(R.id.tvTime).visibility = View.VISIBLE
                    fragment.requireView().findViewById<TextView>(R.id.tvTimeDesc).visibility = View.VISIBLE
                }
                1 -> {
                    // Confirm phone code
                    val code = fragment.requireView().findViewById<TextInputEditText>(R.id.etCode).text.toString()

                    // An empty code, or a code entered before onCodeSent has set verificationId,
                    // is ignored without any message.
                    if (code.isNotEmpty()) {
                        val verification = fragment.verificationId
                        if (verification != null) {
                            // The credential pairs the stored verification id with the typed code,
                            // and the view model then does the linking.
                            val phoneAuthCredential = PhoneAuthProvider.getCredential(verification, code)
                            fragment.viewModel.handleEvent(LinkEvent.OnLinkAndConfirmUser(phoneAuthCredential))
                        }
                    }
                }
            }
        }
    }
}
