/*
 * Reads the current, new and confirmation passwords when Save is pressed and checks them with a
 * ValidatorChain. Only when every check passes does it send an OnChangePassword event through the
 * view model's repository. The request's subscription is kept in viewModel.disposables, and its
 * progress and errors go to viewModel.loadingState and viewModel.errorEvents. Three LiveData
 * observers then drive the screen: the loading state locks and relabels the Save button,
 * passwordChanged shows a toast and leaves the screen, and each error event shows its message.
 */
package com.dallemex.smartlock.ui.changePassword

import com.dallemex.smartlock.utils.errorMessage
import com.dallemex.smartlock.utils.showToast
import com.dallemex.smartlock.utils.withLoading
import com.dallemex.smartlock.utils.subscribeWith
import app.account.password.ChangePasswordCallback
import app.account.password.ChangePasswordViewModel
import app.account.password.PasswordEvent
import app.ui.util.UiHelper
import android.os.Bundle
import android.view.View
import android.widget.Button
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.textfield.TextInputEditText
import com.dallemex.smartlock.R
import com.dallemex.smartlock.base.BaseFragment
import com.dallemex.smartlock.ui.main.MainActivity
import form.validation.ValidatorChain
import javax.inject.Inject

/**
 * Fragment to change user password.
 */
class ChangePasswordFragment : BaseFragment<MainActivity>() {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    lateinit var viewModel: ChangePasswordViewModel

    override fun getLayoutId(): Int {
        return R.layout.fragment_change_password
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The view model is fetched before any listener or observer is set, since all of them use
        // it; its scope is this fragment.
        viewModel = ViewModelProvider(this, viewModelFactory).get(ChangePasswordViewModel::class.java)

        hostActivity.setTitle(R.string.title_account_settings)

        requireView().findViewById<Button>(R.id.btSave).setOnClickListener {
            val password = requireView().findViewById<TextInputEditText>(R.id.etPassword).text.toString()
            val newPassword = requireView().findViewById<TextInputEditText>(R.id.etNewPassword).text.toString()
            val confirmPassword = requireView().findViewById<TextInputEditText>(R.id.etNewPasswordConfirm).text.toString()

            // Each field is registered under index 0, 1 or 2, and these indices come back as the
            // keys of status.errors below.
            val validation = ValidatorChain(
                UiHelper.buildConfig(0, password, 6, 30),
                UiHelper.buildConfig(1, newPassword, 6, 30),
                UiHelper.buildConfig(2, confirmPassword, 6, 30)
            )
            validation.compareFields(1, 2)

            val status = validation.validate()
            if (!status.isValid) {
                // Only the first key of the error map picks the toast, so each click shows one
                // message; e.g. if only the confirmation field fails, the key is 2 and
                // error_password_completes is shown.
                when (status.errors.keys.toList().first()) {
                    0 -> showToast(R.string.error_valid_old_password)
                    1 -> showToast(R.string.error_valid_password)
                    2 -> showToast(R.string.error_password_completes)
                    else -> showToast(R.string.error_happened)
                }
            }

            if (status.isValid) {
                // The subscription is added to the view model's disposables rather than the view.
                // withLoading is given loadingState, and subscribeWith gets errorEvents and a
                // ChangePasswordCallback for the result.
                viewModel.disposables.add(viewModel.repository.changePassword(PasswordEvent.OnChangePassword(password, newPassword))
                    .withLoading(viewModel.loadingState)
                    .subscribeWith(viewModel, viewModel.errorEvents, ChangePasswordCallback(viewModel))
                )
            }
        }

        viewModel.loadingState.observe(viewLifecycleOwner, Observer { isLoading ->
            requireView().findViewById<Button>(R.id.btSave).apply {
                // Disabling the button while a request runs keeps a second click from starting
                // another change.
                this.isEnabled = isLoading.not()
            }

            requireView().findViewById<Button>(R.id.btSave).apply {
                this.text = getString(if (isLoading) R.string.wait else R.string.button_save)
            }
        })


        viewModel.passwordChanged.observe(viewLifecycleOwner, Observer {
            showToast(R.string.toast_password_changed)
            // After a successful change the fragment closes itself by popping the back stack.
            hostActivity.navController.popBackStack()
        })

        viewModel.errorEvents.observe(viewLifecycleOwner, Observer {
            showToast(it.errorMessage())
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }
}
