/*
 * Offers a choice between signing in and signing up for an invitation. It sends the user to the
 * login or register screen and forwards the invitation string it received under the key
 * "invitation" unchanged.
 */
package com.dallemex.smartlock.ui.invitation

import android.os.Bundle
import android.view.View
import com.dallemex.smartlock.R
import com.dallemex.smartlock.base.BaseFragment
import com.dallemex.smartlock.ui.auth.AuthActivity
import kotlinx.android.synthetic.main.fragment_choose_invitation_type.*

class ChooseInvitationTypeFragment : BaseFragment<AuthActivity>(){


    override fun getLayoutId() = R.layout.fragment_choose_invitation_type

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        btSignIn.setOnClickListener {

            // If this screen got no arguments, null is stored under "invitation", so the next
            // screen reads null for the code.
            hostActivity.navController.navigate(R.id.action_chooseInvitationTypeFragment_to_loginFragment,Bundle().apply {
                putString("invitation",arguments?.getString("invitation"))
            })
        }

        btSignUp.setOnClickListener {
            hostActivity.navController.navigate(R.id.action_chooseInvitationTypeFragment_to_registerFragment,Bundle().apply {
                putString("invitation",arguments?.getString("invitation"))
            })
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
