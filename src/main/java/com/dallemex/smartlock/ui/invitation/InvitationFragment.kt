/*
 * Collects an invitation code and checks its format with a FieldValidator. It then runs the
 * repository's checkInvitationCode through the view model, whose loadingState, events and
 * errorEvents LiveData drive the screen. While the check runs the continue button is disabled. A
 * success event moves on to the choose-type screen with the code, and an error event shows a
 * message. The entered code survives screen recreation through the saved state, so it is still
 * there when the success event arrives.
 */
package com.dallemex.smartlock.ui.invitation

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavOptions
import com.dallemex.smartlock.R
import com.dallemex.smartlock.base.BaseFragment
import com.dallemex.smartlock.ui.auth.AuthActivity
import app.di.invite.NotifyAction
import app.di.invite.InvitationCodeViewModel
import app.shared.common.ext.errorMessage
import app.shared.common.ext.showMessage
import app.shared.common.ext.subscribeWithState
import app.shared.common.ext.withLoading
import kotlinx.android.synthetic.main.fragment_invitation.*
import form.validation.FieldValidator
import java.util.LinkedHashMap
import javax.inject.Inject

class InvitationFragment : BaseFragment<AuthActivity>(){


    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory


    /**
     * Stays empty until Continue is tapped. The success observer reads this field rather than the
     * text box, so it forwards the value that was actually checked.
     */
    private var invitationCode: String = ""
    private lateinit var viewModel: InvitationCodeViewModel

    override fun getLayoutId() = R.layout.fragment_invitation

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        viewModel = ViewModelProvider(this, viewModelFactory)[InvitationCodeViewModel::class.java]
        // A check still running when the screen is recreated hands on the code that was entered
        invitationCode = savedInstanceState?.getString("invitation") ?: invitationCode

        ibBack.setOnClickListener {
            hostActivity.navController.popBackStack()
        }

        btContinue.setOnClickListener {

            invitationCode = etCode.text.toString()

            // Minimum and maximum length are both 6, so only a six-character code passes. A
            // five-character entry is rejected here without any request.
            val fields = arrayOf(
                FieldValidator(0, invitationCode).apply {
                    validateNotEmpty()
                    minLength(6)
                    maxLength(6)
                }
            )

            // ids of the fields that failed validation
            val invalidFields = LinkedHashMap<Int, Boolean>()
            var isValid = true
            for (input in fields) {
                val state = input.field
                if (!state.valid) {
                    invalidFields[state.id] = false
                    isValid = false
                }
            }

            if (!isValid) {
                // A failing field with id 0, the only id given above, gets the invitation-code
                // message; any other id falls back to the general error.
                showMessage(
                    if (invalidFields.keys.toList().first() != 0) R.string.error_happened
                    else R.string.error_invitation_code
                )
            }

            if (isValid) {
                // The subscription is kept in the view model's disposables. The loadingState
                // passed to withLoading is the same LiveData the observer below uses to toggle the
                // button.
                viewModel.disposables.add(
                    viewModel.repository.checkInvitationCode(invitationCode)
                        .withLoading(viewModel.loadingState)
                        .subscribeWithState(viewModel, viewModel.errorEvents, NotifyAction(viewModel))
                )
            }

        }

        viewModel.loadingState.observe(viewLifecycleOwner, Observer { isLoading ->

            btContinue.apply {
                setText(getString(if(isLoading) R.string.wait else R.string.button_continue))
                // Disabling the button while loading keeps a second tap from starting another
                // check before the first one ends.
                isEnabled = !isLoading
            }})


        // events here are coming as empty object, and it will called
        // after a successful success job
        viewModel.events.observe(viewLifecycleOwner, Observer {

            // popUpTo authFragment with inclusive false clears every destination above
            // authFragment, this screen included, but keeps authFragment itself. Back from the
            // next screen therefore does not return here.
            hostActivity.navController.navigate(R.id.action_invitationFragment_to_chooseInvitationTypeFragment,
                Bundle().apply {
                    putString("invitation",invitationCode)
                },NavOptions.Builder()
                    .setPopUpTo(R.id.authFragment, false)
                    .build())

        })

        // catch any error that happened in this request
        viewModel.errorEvents.observe(viewLifecycleOwner, Observer { error ->
            // handling error by showing a message
            showMessage(error.errorMessage())

        })
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("invitation", invitationCode)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
