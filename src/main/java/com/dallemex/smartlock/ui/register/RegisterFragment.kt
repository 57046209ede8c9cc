/*
 * Runs the registration screen: it reads the form, validates it locally and submits it through the
 * view model's repository. Clicks go through RegisterClickListener, which chooses its behaviour
 * from an integer action code. The view model's loadingState, events and errorEvents LiveData
 * drive the button state, navigation to confirmation, and error messages. The phone field is
 * shared between the submit click, which writes it, and the events observer, which reads it, so
 * the confirmation screen gets the number that was submitted.
 */
package com.dallemex.smartlock.ui.register

import com.dallemex.smartlock.R.id as ViewIds
import app.di.register.RegisterEvent
import app.di.register.RegisterSubmitAction
import app.di.register.RegisterViewModel
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageButton
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.textfield.TextInputEditText
import com.dallemex.smartlock.R
import com.dallemex.smartlock.base.BaseFragment
import com.dallemex.smartlock.ui.auth.AuthActivity
import javax.inject.Inject
import form.validation.ValidatorChain
import form.validation.FieldValidator
import com.redmadrobot.inputmask.MaskedTextChangedListener
import app.util.common.ext.*

class RegisterFragment : BaseFragment<AuthActivity>() {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    // Digits-and-plus form of the phone from the last submit, passed as "phone" to the
    // confirmation screen.
    private var phone = ""

    lateinit var viewModel: RegisterViewModel

    override fun getLayoutId(): Int {
        return R.layout.fragment_register
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        viewModel = ViewModelProvider(this, viewModelFactory).get(RegisterViewModel::class.java)

        // The mask formats the phone as the user types; the brackets and spaces it adds are
        // stripped again on submit.
        val phoneNumberWatcher =
            MaskedTextChangedListener("+90 ([000]) [000] [00] [00]", requireView().findViewById<TextInputEditText>(ViewIds.etPhone))

        with(requireView().findViewById<TextInputEditText>(ViewIds.etPhone)) {
            // Registered as both text watcher and focus listener, so the mask also reacts to focus
            // changes.
            addTextChangedListener(phoneNumberWatcher)
            onFocusChangeListener = phoneNumberWatcher
        }

        with(requireView()) {
            // Action codes: 0 goes up, 1 goes to login, 2 validates and submits.
            findViewById<ImageButton>(ViewIds.ibBack).setOnClickListener(RegisterClickListener(0, this@RegisterFragment))

            findViewById<TextView>(ViewIds.tvLogin).setOnClickListener(RegisterClickListener(1, this@RegisterFragment))

            findViewById<Button>(ViewIds.btRegister).setOnClickListener(RegisterClickListener(2, this@RegisterFragment))
        }

        // While loading, the button is disabled and shows the wait text, which blocks a second
        // submit.
        viewModel.loadingState.observe(viewLifecycleOwner, Observer {
            requireView().findViewById<Button>(ViewIds.btRegister).isEnabled = !it
            requireView().findViewById<Button>(ViewIds.btRegister).text =
                getString(if (it) R.string.wait else R.string.button_register)
        })

        // Any emitted event navigates; its value is ignored and only the stored phone is
        // forwarded.
        viewModel.events.observe(viewLifecycleOwner, Observer {
            val bundle = Bundle()
            bundle.putString("phone", phone)
            hostActivity.navController.navigate(R.id.action_registerFragment_to_confirmationFragment, bundle)
        })

        viewModel.errorEvents.observe(viewLifecycleOwner, Observer {
            showError(errorMessage(it))
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    // Holds the fragment so the click can reach its views, its phone field and its view model.
    private class RegisterClickListener(private val action: Int, private val fragment: RegisterFragment) : View.OnClickListener {

        override fun onClick(v: View?) {
            when (action) {
                0 -> {
                    fragment.hostActivity.navController.navigateUp()
                }

                1 -> fragment.hostActivity.navController.navigate(R.id.action_registerFragment_to_loginFragment)

                2 -> {
                    with(fragment) {

                        // Every field is trimmed, so input of only spaces counts as empty for
                        // validateNotEmpty.
                        val name = requireView().findViewById<TextInputEditText>(ViewIds.etName).text.toString().trim()
                        val lastName =
                            requireView().findViewById<TextInputEditText>(ViewIds.etLastName).text.toString().trim()
                        val email = requireView().findViewById<TextInputEditText>(ViewIds.etEmail).text.toString().trim()
                        val password =
                            requireView().findViewById<TextInputEditText>(ViewIds.etPassword).text.toString().trim()
                        val passwordComplete =
                            requireView().findViewById<TextInputEditText>(ViewIds.etPasswordComplete).text.toString().trim()
                        val terms = requireView().findViewById<CheckBox>(ViewIds.cbTerms).isChecked
                        // For example, "+90 (123) 456 78 90" becomes "+901234567890", and that is
                        // the value both validated and sent.
                        phone = requireView().findViewById<TextInputEditText>(ViewIds.etPhone).text.toString().trim()
                            .replace("(", "")
                            .replace(")", "")
                            .replace(" ", "")


                        // The first FieldValidator argument is the key that the error mapping
                        // below reads back, so indices 0–5 must match the when branches.
                        val chain = ValidatorChain(
                            FieldValidator(0, name).apply {
                                validateNotEmpty()
                                minLength(3)
                                maxLength(30)
                            },
                            FieldValidator(1, lastName).apply {
                                validateNotEmpty()
                                minLength(3)
                                maxLength(30)
                            },
                            FieldValidator(2, email).apply {
                                validateNotEmpty()
                                validateEmail()
                            },
                            FieldValidator(3, phone).apply {
                                validateNotEmpty()
                                validatePhone()
                            },
                            FieldValidator(4, password).apply {
                                validateNotEmpty()
                                minLength(6)
                                maxLength(30)
                            },
                            FieldValidator(5, passwordComplete).apply {
                                // Only emptiness is checked here; equality with the password comes
                                // from compareFields(4, 5).
                                validateNotEmpty()
                            }
                        )
                        // Must be called before validate() so that the comparison is part of the
                        // result.
                        chain.compareFields(4, 5)

                        val result = chain.validate()

                        // Error keys are the validator indices given above.
                        if (!result.isValid) {
                            // Only one message is shown, for the first key in result.errors, even
                            // when several fields fail.
                            showError(
                                when (result.errors.keys.first()) {
                                    0 -> R.string.error_valid_name
                                    1 -> R.string.error_valid_last_name
                                    2 -> R.string.error_valid_email
                                    3 -> R.string.error_valid_phone
                                    4 -> R.string.error_valid_password
                                    5 -> R.string.error_password_completes
                                    else -> R.string.error_happened
                                }
                            )
                        }

                        if (result.isValid)
                            with(viewModel) {
                                // The invitation argument is optional; without it, null is sent.
                                val request = RegisterEvent.OnRegister(
                                    email,
                                    password,
                                    name,
                                    lastName,
                                    phone,
                                    terms,
                                    fragment.arguments?.getString("invitation")
                                )
                                // The subscription is kept in the view model's disposables.
                                // loadingState and errorEvents, which the observers in
                                // onViewCreated watch, are handed to this chain along with a
                                // RegisterSubmitAction for the same request.
                                disposables.add(
                                    repository.registerUser(request)
                                        .doOnLoading(loadingState)
                                        .observeOnce(this, errorEvents, RegisterSubmitAction(this, request))
                                )
                            }


                    }

                }

            }
        }

    }
}
