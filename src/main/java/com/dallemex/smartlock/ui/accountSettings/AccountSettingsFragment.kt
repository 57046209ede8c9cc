/*
 * Shows the signed-in user's profile in editable fields and sends name and email changes to
 * UserViewModel. The user LiveData fills the form. The save button trims the input and validates
 * each field, then either toasts the message for the first failing field or dispatches
 * OnUpdateUser. While a request runs, loadingState disables the button and changes its label, and
 * completed and errorEvents end in toasts. Every observer is bound to viewLifecycleOwner, so
 * observation stops with the view.
 */
package com.dallemex.smartlock.ui.accountSettings

import app.di.accountsettings.UserEvent
import app.di.accountsettings.UserViewModel
import app.ui.util.UiHelper
import app.ui.util.getErrorStringRes
import app.ui.util.toast
import form.validation.FieldValidator

import android.os.Bundle
import android.view.View

import androidx.lifecycle.ViewModelProvider

import com.dallemex.smartlock.R
import com.dallemex.smartlock.base.BaseFragment
import com.dallemex.smartlock.ui.main.MainActivity

import javax.inject.Inject

import kotlinx.android.synthetic.main.fragment_account_settings.*

class AccountSettingsFragment : BaseFragment<MainActivity>() {

  override fun getLayoutId(): Int = R.layout.fragment_account_settings

  @Inject
  lateinit var viewModelFactory: ViewModelProvider.Factory
  lateinit var viewModel: UserViewModel

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    // viewModelFactory must already be injected here, or reading the lateinit throws; scoping to
    // this fragment keeps one view model per fragment.
    viewModel = ViewModelProvider(this, viewModelFactory).get(UserViewModel::class.java)

    hostActivity.setTitle(R.string.title_account_settings)

    viewModel.user.observe(viewLifecycleOwner) { user ->
      etName.setText(user.firstName)
      etLastName.setText(user.lastName)
      // Phone is shown but not sent in OnUpdateUser, so edits to it are not saved.
      etPhone.setText(user.phoneNumber)
      etEmail.setText(user.emailAddress)
    }

    btSave.setOnClickListener {
      val email = etEmail.text.toString().trim()
      val firstName = etName.text.toString().trim()
      val lastName = etLastName.text.toString().trim()
      // The ids 0, 1 and 2 given here are the keys the when below maps to error strings, so the
      // two must stay in step.
      val validators = arrayOf(
          UiHelper.buildConfig(0, firstName, 3, 30),
          UiHelper.buildConfig(1, lastName, 3, 30),
          FieldValidator(2, email)
              .apply {
                validateNotEmpty()
                validateEmail()
              }

      )
      // Collect the ids of the fields that failed validation
      val failedFields = LinkedHashMap<Int, Boolean>()
      var isValid = true
      for (validator in validators) {
        val result = validator.field
        if (!result.valid) {
          failedFields[result.id] = false
          isValid = false
        }
      }
      if (!isValid) {
        // LinkedHashMap keeps insertion order, so first() is the earliest failing field in array
        // order; for example, a bad last name plus a bad email gives id 1 and the last-name
        // message.
        toast(this, when (failedFields.keys.toList().first()) {
          0 -> R.string.error_valid_name
          1 -> R.string.error_valid_last_name
          2 -> R.string.error_valid_email
          else -> R.string.error_happened
        })
      }
      // The outcome of the update comes back later through completed or errorEvents, not from this
      // call.
      if (isValid) viewModel.handleEvent(UserEvent.OnUpdateUser(email, firstName, lastName))
    }

    viewModel.loadingState.observe(viewLifecycleOwner) { isLoading ->
      btSave.isEnabled = !isLoading
      // While loading, the label reads wait; otherwise it shows the OK text.
      btSave.text = getString(if (isLoading) {
        R.string.wait
      } else {
        R.string.button_ok
      })
    }

    // Success only shows a toast; the screen stays open with the edited values.
    viewModel.completed.observe(viewLifecycleOwner) {
      toast(this@AccountSettingsFragment, R.string.toast_profile_updated)
    }

    viewModel.errorEvents.observe(viewLifecycleOwner) {
      toast(this@AccountSettingsFragment, getErrorStringRes(it))
    }

  }

}
