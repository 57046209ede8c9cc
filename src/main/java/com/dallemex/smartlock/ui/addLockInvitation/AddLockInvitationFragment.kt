/*
 * Lets the user redeem a lock invitation code, then returns to the previous screen once the lock
 * is added. The apply button checks the code with a single validator. It then subscribes to
 * repository.useInvitation through subscribeSafely, with progress bound to loadingState and the
 * subscription stored in the view model's disposables. Loading toggles the button, a message
 * emission toasts and navigates up, and errorEvents toast a mapped error string.
 */
package com.dallemex.smartlock.ui.addLockInvitation

import app.di.addlockinvitation.AddLockInvitationViewModel
import app.di.addlockinvitation.NotifyAction
import app.ui.util.UiHelper
import app.ui.util.bindLoading
import app.ui.util.getErrorStringRes
import app.ui.util.subscribeSafely
import app.ui.util.toast

import android.os.Bundle
import android.view.View

import androidx.lifecycle.ViewModelProvider

import com.dallemex.smartlock.R
import com.dallemex.smartlock.base.BaseFragment
import com.dallemex.smartlock.ui.main.MainActivity

import javax.inject.Inject

import kotlinx.android.synthetic.main.fragment_add_lock_invitation.*

class AddLockInvitationFragment : BaseFragment<MainActivity>() {

  override fun getLayoutId(): Int = R.layout.fragment_add_lock_invitation

  @Inject
  lateinit var viewModelFactory: ViewModelProvider.Factory
  lateinit var viewModel: AddLockInvitationViewModel

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    viewModel = ViewModelProvider(this, viewModelFactory).get(AddLockInvitationViewModel::class.java)

    btApply.setOnClickListener {
      // Unlike the account form, the invitation text is not trimmed before it is validated or
      // sent.
      val invitation = etInvitation.text.toString()
      val validators = arrayOf(UiHelper.buildConfig(0, invitation, 6, 6))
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
        // Id 0 is the only id in the validators array and maps to the invitation-code message.
        toast(this, when (failedFields.keys.toList().first()) {
          0 -> R.string.error_invitation_code
          else -> R.string.error_happened
        })
      }
      if (isValid) {
        // The subscription is held by the view model's disposables rather than by this fragment.
        // bindLoading drives loadingState for the observer below, and failures are reported
        // through errorEvents.
        viewModel.disposables.add(
            subscribeSafely(
                viewModel.repository.useInvitation(invitation)
                    .bindLoading(viewModel.loadingState),
                viewModel,
                viewModel.errorEvents,
                NotifyAction(viewModel)
            )
        )
      }
    }

    viewModel.loadingState.observe(viewLifecycleOwner) { isLoading ->
      btApply.isEnabled = !isLoading
      btApply.text = getString(if (isLoading) {
        R.string.wait
      } else {
        R.string.button_ok
      })
    }

    // Any emission on message counts as success: it toasts and pops back to the previous
    // destination.
    viewModel.message.observe(viewLifecycleOwner) {
      toast(this@AddLockInvitationFragment, R.string.toast_lock_added)
      hostActivity.navController.navigateUp()
    }

    viewModel.errorEvents.observe(viewLifecycleOwner) {
      toast(this@AddLockInvitationFragment, getErrorStringRes(it))
    }

  }

}
