/*
 * Lets the user request a password reset mail from the auth flow. onViewCreated gets a
 * fragment-scoped ResetPasswordViewModel and wires the reset button to check the typed e-mail.
 * When the address is valid, it calls viewModel.repository.resetPassword. The view model's
 * loadingState, events and errorEvents LiveData carry the outcome back. Loading toggles the
 * button, a success event shows a toast and goes back, and an error event shows its message.
 */
package com.dallemex.smartlock.ui.resetPassword

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.di.resetpassword.ResetPasswordViewModel
import app.shared.util.ext.errorMessage
import app.shared.util.ext.showLoading
import app.shared.util.ext.showToast
import app.shared.util.ext.showToastMessage
import app.shared.util.ext.subscribeWithErrors
import com.dallemex.smartlock.R
import com.dallemex.smartlock.base.BaseFragment
import com.dallemex.smartlock.ui.auth.AuthActivity
import kotlinx.android.synthetic.main.fragment_reset_password.*
import form.validation.FieldValidator
import javax.inject.Inject

class ResetPasswordFragment : BaseFragment<AuthActivity>() {
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    private lateinit var viewModel: ResetPasswordViewModel

    override fun getLayoutId(): Int = R.layout.fragment_reset_password

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The view model is kept in this fragment's ViewModelStore and built by the injected
        // factory. viewModelFactory must be injected before this point, or reading the lateinit
        // property throws.
        viewModel = ViewModelProvider(this, viewModelFactory)[ResetPasswordViewModel::class.java]

        // Click listener for back button
        ibBack.setOnClickListener {
            hostActivity.navController.navigateUp()
        }

        // Click listener for button reset
        btReset.setOnClickListener {
            val emailText = etEmail.text.toString()

            // Run the e-mail validator; any failed result marks the input invalid
            val emailValidator = FieldValidator(0, emailText)
            emailValidator.validateNotEmpty()
            emailValidator.validateEmail()
            val validators = arrayOf(emailValidator)
            val failures = LinkedHashMap<Any?, Boolean>()
            // Starts true and becomes false on the first field that reports invalid. With the
            // single e-mail validator, it ends equal to emailValidator.field.valid.
            var emailValid = true
            for (validator in validators) {
                val result = validator.field
                if (!result.valid) {
                    failures[result.id] = false
                    emailValid = false
                }
            }

            if (!emailValid)
                showToast(R.string.error_valid_email)

            if (emailValid)
                // Only reached with a valid address. The subscription is kept in
                // viewModel.disposables. While the request runs, loading state is pushed to
                // loadingState. Failures go to errorEvents, and success posts Unit to events.
                viewModel.disposables
                        .add(
                                viewModel.repository
                                        .resetPassword(emailText)
                                        .showLoading(
                                                viewModel.loadingState
                                        )
                                        .subscribeWithErrors(viewModel, viewModel.errorEvents) {
                                            viewModel.events.value = Unit
                                        }
                        )
        }

        viewModel.loadingState
                .observe(viewLifecycleOwner, Observer { isLoading ->
                    btReset.isEnabled = !isLoading
                    // Disabling the button while loading blocks a second reset request until the
                    // first finishes, and the label switches to the wait text.
                    btReset.text =
                            if (isLoading) getString(R.string.wait)
                            else getString(R.string.button_reset)
                })

        // Fires on each success posted by the reset subscription. It is bound to
        // viewLifecycleOwner, so it stops delivering once this view is destroyed.
        viewModel.events.observe(viewLifecycleOwner, Observer {
            showToast(R.string.toast_reset_mail_sent)
            hostActivity.navController.navigateUp()
        })

        viewModel.errorEvents
                .observe(viewLifecycleOwner, Observer { error ->
                    showToastMessage(error.errorMessage())
                })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
