/*
 * Handles the login screen: it reads the email and password, validates them locally, and only then
 * sends a login event to the view model together with any invitation string from the fragment
 * arguments. The view model answers through LiveData: a loading flag locks the button, a validity
 * flag picks the next activity, a phone number leads to the confirmation screen, and errors become
 * toasts. Links to password reset and registration navigate through the host activity's nav
 * controller.
 */
package com.dallemex.smartlock.ui.login

import app.core.util.extensions.errorMessageRes
import app.core.util.extensions.showToast
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import androidx.lifecycle.ViewModelProvider
import app.di.login.LoginEvent
import app.di.login.LoginViewModel
import com.google.android.material.textfield.TextInputEditText
import com.dallemex.smartlock.R
import com.dallemex.smartlock.base.BaseFragment
import com.dallemex.smartlock.ui.auth.AuthActivity
import com.dallemex.smartlock.ui.main.MainActivity
import com.dallemex.smartlock.ui.setup.SetupActivity
import form.validation.FieldValidator
import javax.inject.Inject

class LoginFragment : BaseFragment<AuthActivity>() {
    override fun getLayoutId() = R.layout.fragment_login

    @Inject lateinit var viewModelFactory: ViewModelProvider.Factory
    lateinit var viewModel: LoginViewModel

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        viewModel = ViewModelProvider(this, viewModelFactory).get(LoginViewModel::class.java)

        view.findViewById<View>(R.id.ibBack).setOnClickListener {
            hostActivity.navController.navigateUp()
        }

        view.findViewById<View>(R.id.tvForgot).setOnClickListener {
            hostActivity.navController.navigate(R.id.action_loginFragment_to_resetPasswordFragment)
        }

        view.findViewById<View>(R.id.tvRegister).setOnClickListener {
            hostActivity.navController.navigate(R.id.action_loginFragment_to_registerFragment)
        }

        view.findViewById<View>(R.id.btLogin).setOnClickListener {
            val email = view.findViewById<TextInputEditText>(R.id.etEmail).text.toString()
            val password = view.findViewById<TextInputEditText>(R.id.etPassword).text.toString()

            // check for field validation
            val emailField = FieldValidator(0, email)
            emailField.validateNotEmpty()
            emailField.validateEmail()
            val passwordField = FieldValidator(1, password)
            passwordField.validateNotEmpty()
            val fields = arrayOf(emailField, passwordField)

            // ids of the fields that failed, in order
            val failedFields = LinkedHashMap<Int, Boolean>()
            var isValid = true
            for (field in fields) {
                val state = field.field
                if (!state.valid) {
                    failedFields[state.id] = false
                    isValid = false
                }
            }

            // Only one message is shown per tap, even when several fields fail.
            if (!isValid) {
                showToast(
                    when (failedFields.keys.toList().first()) {
                        0 -> R.string.error_valid_email
                        1 -> R.string.error_valid_password
                        else -> R.string.error_happened
                    }
                )
            }

            if (isValid)
                // The invitation is null when there are no arguments or no such key.
                viewModel.handleEvent(LoginEvent.OnLogin(email, password, arguments?.getString("invitation")))
        }

        // While loading, the button is disabled and shows the wait text, so no second login can be
        // sent from it until the flag clears.
        viewModel.loadingState.observe(viewLifecycleOwner, {
            view.findViewById<Button>(R.id.btLogin).run {
                isEnabled = !it
                text = getString(if (it) R.string.wait else R.string.button_login)
            }
        })

        // true opens MainActivity and false opens SetupActivity; in both cases finishing the host
        // activity removes the login screen from the back stack.
        viewModel.validityLiveData.observe(viewLifecycleOwner, {
            if (it) {
                hostActivity.startActivity(Intent(hostActivity, MainActivity::class.java))
                hostActivity.finish()
            } else {
                hostActivity.startActivity(Intent(hostActivity, SetupActivity::class.java))
                hostActivity.finish()
            }
        })

        // The phone number is passed to the confirmation screen under the key "phone".
        viewModel.phoneNumberLiveData.observe(viewLifecycleOwner, {
            hostActivity.navController.navigate(R.id.action_loginFragment_to_confirmationFragment,
                Bundle().apply { putString("phone", it) })
        })

        viewModel.errorEvents.observe(viewLifecycleOwner, {
            showToast(it.errorMessageRes)
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
